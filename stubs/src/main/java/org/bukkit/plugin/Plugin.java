// Stand-in for a Bukkit plugin: installed in the plugin manager under its name.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
