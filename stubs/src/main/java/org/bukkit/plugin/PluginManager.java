// Stand-in for the Bukkit plugin manager: the plugins installed on the server, by name.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    /** The plugin installed under this name, or null. */
    public Plugin getPlugin(String name) {
        return this.plugins.get(name);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(this.plugins.values());
    }

    public void enablePlugin(Plugin plugin) {
        this.plugins.put(plugin.getName(), plugin);
    }

    public void disablePlugin(Plugin plugin) {
        this.plugins.remove(plugin.getName(), plugin);
    }
}
