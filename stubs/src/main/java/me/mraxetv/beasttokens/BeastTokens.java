// Stand-in for the BeastTokens plugin: holds the token balances.
package me.mraxetv.beasttokens;

import me.mraxetv.beasttokens.api.handlers.BTTokensManager;

import org.bukkit.plugin.Plugin;

public class BeastTokens implements Plugin {

    private final BTTokensManager tokensManager = new BTTokensManager();

    public BTTokensManager getTokensManager() {
        return this.tokensManager;
    }

    @Override
    public String getName() {
        return "BeastTokens";
    }
}
