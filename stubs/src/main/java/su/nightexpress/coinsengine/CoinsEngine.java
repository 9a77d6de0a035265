// Stand-in for the CoinsEngine plugin: its currencies, in the order given, and its users.
package su.nightexpress.coinsengine;

import java.util.Arrays;

import org.bukkit.plugin.Plugin;

import su.nightexpress.coinsengine.api.currency.Currency;
import su.nightexpress.coinsengine.data.CurrencyManager;
import su.nightexpress.coinsengine.data.UserManager;

public class CoinsEngine implements Plugin {

    private final CurrencyManager currencyManager;
    private final UserManager userManager = new UserManager();

    /**
     * Currencies come from these ids, in order, not from configuration files as in CoinsEngine.
     */
    public CoinsEngine(String... currencyIds) {
        this.currencyManager = new CurrencyManager(Arrays.stream(currencyIds).map(Currency::new).toList());
    }

    public CurrencyManager getCurrencyManager() {
        return this.currencyManager;
    }

    public UserManager getUserManager() {
        return this.userManager;
    }

    @Override
    public String getName() {
        return "CoinsEngine";
    }
}
