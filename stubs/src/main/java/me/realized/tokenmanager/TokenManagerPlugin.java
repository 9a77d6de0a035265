// Stand-in for the TokenManager plugin: tokens kept under a key, a player's UUID or name.
package me.realized.tokenmanager;

import me.realized.tokenmanager.config.Config;
import me.realized.tokenmanager.data.DataManager;

import org.bukkit.plugin.Plugin;

public class TokenManagerPlugin implements Plugin {

    private final Config configuration;
    private final DataManager dataManager = new DataManager();

    /** @param onlineMode the online-mode setting: "auto", "true" or another word */
    public TokenManagerPlugin(String onlineMode) {
        this.configuration = new Config(onlineMode);
    }

    public Config getConfiguration() {
        return this.configuration;
    }

    public DataManager getDataManager() {
        return this.dataManager;
    }

    public void addTokens(String key, long amount, boolean silent) {
        this.dataManager.add(key, amount);
    }

    public void removeTokens(String key, long amount, boolean silent) {
        this.dataManager.add(key, -amount);
    }

    @Override
    public String getName() {
        return "TokenManager";
    }
}
