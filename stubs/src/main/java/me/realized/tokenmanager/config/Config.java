// Stand-in for the TokenManager settings.
package me.realized.tokenmanager.config;

public class Config {

    private final String onlineMode;

    public Config(String onlineMode) {
        this.onlineMode = onlineMode;
    }

    public String getOnlineMode() {
        return this.onlineMode;
    }
}
