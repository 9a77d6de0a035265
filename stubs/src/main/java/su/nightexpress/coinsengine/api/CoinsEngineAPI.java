// Stand-in for the CoinsEngine API: the currencies and users of the installed CoinsEngine plugin.
package su.nightexpress.coinsengine.api;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;

import su.nightexpress.coinsengine.CoinsEngine;
import su.nightexpress.coinsengine.api.currency.Currency;
import su.nightexpress.coinsengine.data.CoinsUser;
import su.nightexpress.coinsengine.data.CurrencyManager;
import su.nightexpress.coinsengine.data.UserManager;

public final class CoinsEngineAPI {

    private CoinsEngineAPI() {
    }

    private static CoinsEngine plugin() {
        return (CoinsEngine) Bukkit.getPluginManager().getPlugin("CoinsEngine");
    }

    /** The currency with this id, or null. */
    public static Currency getCurrency(String id) {
        return getCurrencyManager().getCurrencies().stream()
                .filter(currency -> currency.getId().equals(id)).findFirst().orElse(null);
    }

    public static CurrencyManager getCurrencyManager() {
        return plugin().getCurrencyManager();
    }

    public static UserManager getUserManager() {
        return plugin().getUserManager();
    }

    public static CompletableFuture<CoinsUser> getUserDataAsync(UUID id) {
        return getUserManager().getUserDataAsync(id);
    }
}
