// Stand-in for the RivalHarvesterHoes plugin.
package me.rivaldev.harvesterhoes;

import me.rivaldev.harvesterhoes.economy.HoeEconomy;

import org.bukkit.plugin.Plugin;

public class Main implements Plugin {

    private final HoeEconomy economy = new HoeEconomy();

    public HoeEconomy getEconomy() {
        return this.economy;
    }

    @Override
    public String getName() {
        return "RivalHarvesterHoes";
    }
}
