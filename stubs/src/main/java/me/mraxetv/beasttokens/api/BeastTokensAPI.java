// Stand-in for the BeastTokens API: the tokens manager of the installed BeastTokens plugin.
package me.mraxetv.beasttokens.api;

import me.mraxetv.beasttokens.BeastTokens;
import me.mraxetv.beasttokens.api.handlers.BTTokensManager;

import org.bukkit.Bukkit;

public final class BeastTokensAPI {

    private BeastTokensAPI() {
    }

    public static BTTokensManager getTokensManager() {
        return ((BeastTokens) Bukkit.getPluginManager().getPlugin("BeastTokens")).getTokensManager();
    }
}
