// Stand-in for the PlayerPoints plugin.
package org.black_ixx.playerpoints;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PlayerPoints implements Plugin {

    private final PlayerPointsAPI api = new PlayerPointsAPI();

    /** The installed PlayerPoints plugin. */
    public static PlayerPoints getInstance() {
        return (PlayerPoints) Bukkit.getPluginManager().getPlugin("PlayerPoints");
    }

    public PlayerPointsAPI getAPI() {
        return this.api;
    }

    @Override
    public String getName() {
        return "PlayerPoints";
    }
}
