// Stand-in for the market plugin's currency expansion, which each currency of this project extends.
package com.obsavex.nightmarket.api.expansion;

import com.obsavex.nightmarket.api.MarketPlugin;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.function.Consumer;

import org.bukkit.configuration.file.YamlConfiguration;

public abstract class MCurrency {

    // Handed in by the registry when it loads the expansion.
    public MarketPlugin plugin;
    public ExpansionRegistry registry;
    public YamlConfiguration config;
    public YamlConfiguration expansionConfig;

    public abstract boolean isEnabled();

    public abstract String getName();

    public abstract void onLoad();

    public abstract String getCurrencyName();

    public abstract String getCurrencyPrefix(String internalCurrency);

    public abstract void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer);

    public abstract void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response);

    public abstract void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response);

    public void unload() {
        this.registry.unload(this);
    }

    /** A bank whose balance a currency counts in and charges before its own. */
    public abstract static class BankProvider {

        public abstract boolean isEnabled();

        public abstract double getBalance(MPlayer mPlayer);

        public abstract void withdraw(MPlayer mPlayer, double amount, Consumer<Boolean> consumer);
    }
}
