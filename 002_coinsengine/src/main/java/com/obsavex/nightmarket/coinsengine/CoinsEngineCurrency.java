/*
 * Connects the marketplace's currency interface to the CoinsEngine plugin, and reads its enable
 * flag, display name and per-currency prefixes from the expansion config. Balance lookups,
 * deposits and withdrawals each resolve a currency id through getCurrency. Each then loads the
 * player's data with CoinsEngineAPI.getUserDataAsync and acts in the completion callback. Balances
 * add the amount from each entry in the banks list, and withdrawals try those entries before
 * CoinsEngine. onLoad must run before any money call, because it creates that list.
 */
package com.obsavex.nightmarket.coinsengine;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

import su.nightexpress.coinsengine.api.CoinsEngineAPI;
import su.nightexpress.coinsengine.api.currency.Currency;

public class CoinsEngineCurrency extends MCurrency {

    /**
     * Providers that are used alongside CoinsEngine. onLoad creates this list and then drops each
     * entry whose isEnabled returns false.
     */
    private List<BankProvider> banks;

    @Override
    public boolean isEnabled() {
        // Needs both the config flag and a loaded plugin registered under the name CoinsEngine. If
        // either is missing, this currency is disabled.
        return expansionConfig.getBoolean("currencies.coinsengine.enabled") && Bukkit.getServer().getPluginManager().getPlugin("CoinsEngine") != null;
    }

    @Override
    public String getName() {
        return "CoinsEngine Currency";
    }

    @Override
    public void onLoad() {
        this.banks = new ArrayList<>();
        this.banks.removeIf(bankProvider -> !bankProvider.isEnabled());
    }

    @Override
    public String getCurrencyName() {
        return expansionConfig.getString("currencies.coinsengine.name");
    }

    @Override
    public String getCurrencyPrefix(final String internalCurrency) {
        if (internalCurrency == null || internalCurrency.isEmpty()) return "";
        // A null or empty id gives an empty prefix. An id with no config entry gives the literal
        // fallback text.
        return expansionConfig.getString("currencies.coinsengine.prefixes." + internalCurrency, "No prefix found!");
    }

    @Override
    public void getBalance(final MPlayer aPlayer, String currency, Consumer<Double> balanceConsumer) {
        Currency currencyObj = this.getCurrency(currency);
        if (currencyObj == null) {
            this.plugin.getLogger().warning("Currency '" + currency + "' not found!");
            balanceConsumer.accept(0.0);
            return;
        }
        CoinsEngineAPI.getUserDataAsync(aPlayer.getUUID()).thenAccept(user -> {
            if (user == null) {
                balanceConsumer.accept(0.0);
                return;
            }
            if (balanceConsumer == null) return;
            // Adds every bank's balance to the CoinsEngine balance. For example, 100 plus banks
            // holding 20 and 5 gives 125.
            balanceConsumer.accept(user.getBalance(currencyObj) + this.banks.stream().mapToDouble(bank -> bank.getBalance(aPlayer)).sum());
        });
    }

    @Override
    public void deposit(final MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // Hands the result back on an async scheduler task.
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            // The answer always arrives on a new scheduler task, even when the caller is already
            // on an async thread.
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };

        Currency currencyObj = this.getCurrency(currency);
        if (currencyObj == null) {
            this.plugin.getLogger().warning("Currency '" + currency + "' not found!");
            asyncResponse.accept(false);
            return;
        }
        CoinsEngineAPI.getUserDataAsync(mPlayer.getUUID()).thenAccept(user -> {
            if (user == null) {
                asyncResponse.accept(false);
                return;
            }
            user.addBalance(currencyObj, amount);
            // The save runs asynchronously, and success is reported without waiting for it to
            // finish.
            CoinsEngineAPI.getUserManager().saveAsync(user);
            asyncResponse.accept(true);
        });
    }

    @Override
    public void withdraw(final MPlayer mPlayer, double amount, String currency, final Consumer<Boolean> response) {
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };

        // The first bank that can cover the full amount pays it.
        for (BankProvider bank : this.banks) {
            // Bank balances are never combined. For a withdrawal of 50, banks holding 30 and 25
            // are both skipped, and the whole 50 comes from CoinsEngine.
            if (bank.getBalance(mPlayer) < amount) continue;

            bank.withdraw(mPlayer, amount, asyncResponse);
            return;
        }

        Currency currencyObj = this.getCurrency(currency);
        if (currencyObj == null) {
            this.plugin.getLogger().warning("Currency '" + currency + "' not found!");
            asyncResponse.accept(false);
            return;
        }
        CoinsEngineAPI.getUserDataAsync(mPlayer.getUUID()).thenAccept(user -> {
            if (user == null) {
                asyncResponse.accept(false);
                return;
            }
            // No balance check comes before removeBalance in this method, so the response is true
            // whenever the user data loaded.
            user.removeBalance(currencyObj, amount);
            CoinsEngineAPI.getUserManager().saveAsync(user);
            asyncResponse.accept(true);
        });
    }

    public Currency getCurrency(String currencyId) {
        Currency currency = CoinsEngineAPI.getCurrency(currencyId);
        if (currency == null) {
            // Unknown id: fall back to the first registered currency.
            currency = CoinsEngineAPI.getCurrencyManager().getCurrencies().stream().findFirst().orElseThrow(RuntimeException::new);
        }
        // When the id is unknown and no currency is registered, orElseThrow raises a
        // RuntimeException. It propagates out of getBalance, deposit and withdraw.
        return currency;
    }
}
