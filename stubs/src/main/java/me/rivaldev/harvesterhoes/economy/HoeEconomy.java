// Stand-in for the RivalHarvesterHoes economy: each player's amount, in memory.
package me.rivaldev.harvesterhoes.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class HoeEconomy {

    private final Map<UUID, Double> amounts = new ConcurrentHashMap<>();

    public double getEconomyAmount(OfflinePlayer player) {
        return this.amounts.getOrDefault(player.getUniqueId(), 0D);
    }

    public void giveEconomyAmount(OfflinePlayer player, double amount) {
        this.amounts.merge(player.getUniqueId(), amount, Double::sum);
    }

    public void removeEconomyAmount(OfflinePlayer player, double amount) {
        this.giveEconomyAmount(player, -amount);
    }
}
