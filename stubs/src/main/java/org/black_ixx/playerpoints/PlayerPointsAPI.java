// Stand-in for the PlayerPoints API: each player's whole points, in memory.
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerPointsAPI {

    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public int look(UUID player) {
        return this.points.getOrDefault(player, 0);
    }

    public boolean give(UUID player, int amount) {
        this.points.merge(player, amount, Integer::sum);
        return true;
    }

    /** Takes the points, or nothing and false when the player has fewer. */
    public boolean take(UUID player, int amount) {
        if (this.look(player) < amount) return false;
        this.points.merge(player, -amount, Integer::sum);
        return true;
    }
}
