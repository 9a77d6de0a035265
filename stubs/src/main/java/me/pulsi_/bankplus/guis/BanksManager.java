// Stand-in for the BankPlus banks: the banks of the installed BankPlus plugin.
package me.pulsi_.bankplus.guis;

import java.util.List;

import me.pulsi_.bankplus.BankPlus;

import org.bukkit.Bukkit;

public final class BanksManager {

    private BanksManager() {
    }

    public static List<String> getBankNames() {
        return ((BankPlus) Bukkit.getPluginManager().getPlugin("BankPlus")).getBankNames();
    }
}
