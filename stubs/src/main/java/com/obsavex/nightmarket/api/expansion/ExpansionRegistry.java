// Stand-in for the market plugin's expansion registry: loads currencies and finds the Vault economy.
package com.obsavex.nightmarket.api.expansion;

import com.obsavex.nightmarket.api.MarketPlugin;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class ExpansionRegistry {

    private final MarketPlugin plugin;
    private final YamlConfiguration config;
    private final YamlConfiguration expansionConfig;
    private final List<MCurrency> loaded = new ArrayList<>();

    public ExpansionRegistry(MarketPlugin plugin, YamlConfiguration config, YamlConfiguration expansionConfig) {
        this.plugin = plugin;
        this.config = config;
        this.expansionConfig = expansionConfig;
    }

    /** Hands the currency its fields and loads it if enabled; true when it is still loaded after onLoad. */
    public boolean load(MCurrency currency) {
        currency.plugin = this.plugin;
        currency.registry = this;
        currency.config = this.config;
        currency.expansionConfig = this.expansionConfig;
        if (!currency.isEnabled()) return false;
        this.loaded.add(currency);
        currency.onLoad();
        return this.loaded.contains(currency);
    }

    public void unload(MCurrency currency) {
        this.loaded.remove(currency);
    }

    /** The economy that an installed plugin provides, or null when none does. */
    public Economy getVaultExpansionEconomy() {
        return Bukkit.getPluginManager().getPlugins().stream()
                .filter(Economy.class::isInstance).map(Economy.class::cast).findFirst().orElse(null);
    }
}
