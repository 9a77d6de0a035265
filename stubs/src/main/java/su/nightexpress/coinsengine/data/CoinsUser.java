// Stand-in for a CoinsEngine user: a player's balance in each currency.
package su.nightexpress.coinsengine.data;

import java.util.Map;
import java.util.UUID;

import su.nightexpress.coinsengine.api.currency.Currency;

public class CoinsUser {

    private final UUID id;
    private final Map<String, Double> balances;

    public CoinsUser(UUID id, Map<String, Double> balances) {
        this.id = id;
        this.balances = balances;
    }

    public UUID getId() {
        return this.id;
    }

    public Map<String, Double> getBalances() {
        return this.balances;
    }

    public double getBalance(Currency currency) {
        return this.balances.getOrDefault(currency.getId(), 0D);
    }

    public void addBalance(Currency currency, double amount) {
        this.balances.merge(currency.getId(), amount, Double::sum);
    }

    public void removeBalance(Currency currency, double amount) {
        this.addBalance(currency, -amount);
    }
}
