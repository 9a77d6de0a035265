// Stand-in for the RivalCredits plugin.
package me.rivaldev.credits;

import org.bukkit.plugin.Plugin;

public class RivalCredits implements Plugin {

    private final CreditAPI creditAPI = new CreditAPI();

    public CreditAPI getCreditAPI() {
        return this.creditAPI;
    }

    @Override
    public String getName() {
        return "RivalCredits";
    }
}
