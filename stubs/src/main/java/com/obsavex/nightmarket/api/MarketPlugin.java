// Stand-in for the market plugin that loads the currency expansions: its logger and its scheduler.
package com.obsavex.nightmarket.api;

import com.obsavex.nightmarket.api.scheduler.PluginScheduler;

import java.util.logging.Logger;

public class MarketPlugin {

    private final Logger logger;
    private final PluginScheduler pluginScheduler = new PluginScheduler();

    public MarketPlugin(Logger logger) {
        this.logger = logger;
    }

    public Logger getLogger() {
        return this.logger;
    }

    public PluginScheduler getPluginScheduler() {
        return this.pluginScheduler;
    }
}
