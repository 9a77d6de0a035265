// Stand-in for the UltraEconomy currencies.
package me.TechsCode.UltraEconomy.storage;

import java.util.List;
import java.util.Optional;

import me.TechsCode.UltraEconomy.objects.Currency;

public class Currencies {

    private final List<Currency> currencies;

    public Currencies(List<Currency> currencies) {
        this.currencies = currencies;
    }

    /** The currency of this name, empty when there is none. */
    public Optional<Currency> name(String name) {
        return this.currencies.stream().filter(currency -> currency.getName().equals(name)).findFirst();
    }
}
