// Stand-in for an UltraEconomy account: its balance in each currency.
package me.TechsCode.UltraEconomy.objects;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Account {

    private final Map<String, Double> balances = new ConcurrentHashMap<>();

    public Balance getBalance(Currency currency) {
        return new Balance(this.balances.getOrDefault(currency.getName(), 0D));
    }

    public boolean addBalance(Currency currency, double amount) {
        this.balances.merge(currency.getName(), amount, Double::sum);
        return true;
    }

    /** Takes the amount, or nothing and false when the balance is smaller. */
    public boolean removeBalance(Currency currency, double amount) {
        if (this.getBalance(currency).getSum() < amount) return false;
        return this.addBalance(currency, -amount);
    }
}
