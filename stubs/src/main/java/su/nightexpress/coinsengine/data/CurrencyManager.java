// Stand-in for the CoinsEngine currency manager: the registered currencies, in order.
package su.nightexpress.coinsengine.data;

import java.util.List;

import su.nightexpress.coinsengine.api.currency.Currency;

public class CurrencyManager {

    private final List<Currency> currencies;

    public CurrencyManager(List<Currency> currencies) {
        this.currencies = currencies;
    }

    public List<Currency> getCurrencies() {
        return this.currencies;
    }
}
