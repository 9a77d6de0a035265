// Stand-in for the market plugin's player.
package com.obsavex.nightmarket.api.player;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class MPlayer {

    private final OfflinePlayer offlinePlayer;

    public MPlayer(OfflinePlayer offlinePlayer) {
        this.offlinePlayer = offlinePlayer;
    }

    public String getName() {
        return this.offlinePlayer.getName();
    }

    public UUID getUUID() {
        return this.offlinePlayer.getUniqueId();
    }

    public OfflinePlayer getOfflinePlayer() {
        return this.offlinePlayer;
    }
}
