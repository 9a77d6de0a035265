// Stand-in for the RivalCredits API: each player's credits, in memory.
package me.rivaldev.credits;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class CreditAPI {

    private final Map<UUID, Double> credits = new ConcurrentHashMap<>();

    /** The API of the installed RivalCredits plugin. */
    public static CreditAPI getInstance() {
        return ((RivalCredits) Bukkit.getPluginManager().getPlugin("RivalCredits")).getCreditAPI();
    }

    public double getCredits(OfflinePlayer player) {
        return this.credits.getOrDefault(player.getUniqueId(), 0D);
    }

    public void addCredits(OfflinePlayer player, double amount) {
        this.credits.merge(player.getUniqueId(), amount, Double::sum);
    }

    public void removeCredits(OfflinePlayer player, double amount) {
        this.addCredits(player, -amount);
    }
}
