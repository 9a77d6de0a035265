// Stand-in for the BeastTokens tokens manager: each player's tokens, in memory.
package me.mraxetv.beasttokens.api.handlers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class BTTokensManager {

    private final Map<UUID, Double> tokens = new ConcurrentHashMap<>();

    public double getTokens(OfflinePlayer player) {
        return this.tokens.getOrDefault(player.getUniqueId(), 0D);
    }

    public void addTokens(OfflinePlayer player, double amount) {
        this.tokens.merge(player.getUniqueId(), amount, Double::sum);
    }

    public void removeTokens(OfflinePlayer player, double amount) {
        this.addTokens(player, -amount);
    }
}
