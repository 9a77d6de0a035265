// Stand-in for the TokenManager profile helper: the server's online mode.
package me.realized.tokenmanager.util.profile;

import org.bukkit.Bukkit;

public final class ProfileUtil {

    private ProfileUtil() {
    }

    public static boolean isOnlineMode() {
        return Bukkit.getServer().getOnlineMode();
    }
}
