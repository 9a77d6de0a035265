// Stand-in for the BankPlus balances: a player's money in each bank of the installed BankPlus plugin.
package me.pulsi_.bankplus.account.economy;

import java.math.BigDecimal;
import java.util.Map;

import me.pulsi_.bankplus.BankPlus;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public final class MultiEconomyManager {

    private MultiEconomyManager() {
    }

    private static Map<String, BigDecimal> balances(OfflinePlayer player) {
        return ((BankPlus) Bukkit.getPluginManager().getPlugin("BankPlus")).getBalances(player.getUniqueId());
    }

    /** The player's money in the named bank. */
    public static BigDecimal getBankBalance(OfflinePlayer player, String bank) {
        return balances(player).getOrDefault(bank, BigDecimal.ZERO);
    }

    public static void addBankBalance(OfflinePlayer player, BigDecimal amount, String bank) {
        balances(player).merge(bank, amount, BigDecimal::add);
    }

    public static void removeBankBalance(OfflinePlayer player, BigDecimal amount, String bank) {
        addBankBalance(player, amount.negate(), bank);
    }
}
