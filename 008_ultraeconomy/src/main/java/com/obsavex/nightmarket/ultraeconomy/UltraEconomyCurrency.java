/*
 * Bridges UltraEconomy accounts into the MCurrency contract, looking up the player's account by
 * UUID and the currency by name on every call. Balances add the account's sum to each registered
 * BankProvider's balance, and withdrawals try a bank before the account. onLoad must run first
 * because it creates the bank list these methods iterate.
 */
package com.obsavex.nightmarket.ultraeconomy;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.TechsCode.UltraEconomy.UltraEconomy;
import me.TechsCode.UltraEconomy.objects.Account;
import me.TechsCode.UltraEconomy.objects.Currency;

import org.bukkit.Bukkit;

public class UltraEconomyCurrency extends MCurrency {

    /**
     * Bank providers counted in getBalance and tried by withdraw; onLoad drops any that report
     * disabled.
     */
    private List<BankProvider> banks;

    @Override
    public boolean isEnabled() {
        // Needs both the config flag and an installed UltraEconomy plugin.
        return expansionConfig.getBoolean("currencies.ultraeconomy.enabled")
                && Bukkit.getServer().getPluginManager().getPlugin("UltraEconomy") != null;
    }

    @Override
    public String getName() {
        return "UltraEconomy Currency";
    }

    @Override
    public void onLoad() {
        this.banks = new ArrayList<>();
        this.banks.removeIf(bankProvider -> !bankProvider.isEnabled());
    }

    @Override
    public String getCurrencyName() {
        return expansionConfig.getString("currencies.ultraeconomy.name");
    }

    @Override
    public String getCurrencyPrefix(String internalCurrency) {
        if (internalCurrency == null || internalCurrency.isEmpty()) return "";
        // A null or empty key gives an empty prefix, while a key missing from config gives the
        // fallback text.
        return expansionConfig.getString("currencies.ultraeconomy.prefixes." + internalCurrency, "No prefix found!");
    }

    @Override
    public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
        Account account = UltraEconomy.getAPI().getAccounts().uuid(mPlayer.getUUID()).orElse(null);
        Currency currencyObj = this.getCurrency(currency);
        if (account == null || currencyObj == null) {
            // An unknown account or currency reports 0 so the consumer is still called.
            if (balanceConsumer != null) balanceConsumer.accept(0D);
            return;
        }

        if (balanceConsumer != null) {
            // Example: an account sum of 100 plus banks holding 20 and 5 reports 125.
            balanceConsumer.accept(account.getBalance(currencyObj).getSum() + this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum());
        }
    }

    @Override
    public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // Successful results reach the caller on an async task; a null callback is skipped.
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };

        Account account = UltraEconomy.getAPI().getAccounts().uuid(mPlayer.getUUID()).orElse(null);
        Currency currencyObj = this.getCurrency(currency);
        if (account == null || currencyObj == null) {
            // Lookup failures skip the async wrapper and answer on the calling thread.
            if (response != null) response.accept(false);
            return;
        }

        asyncResponse.accept(account.addBalance(currencyObj, amount));
    }

    @Override
    public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };

        // Banks that can cover the whole amount are charged before the account itself.
        for (BankProvider bank : banks) {
            // Only a bank holding the full amount is used, so withdrawing 50 with banks at 30 and
            // 40 charges the account instead.
            if (bank.getBalance(mPlayer) >= amount) {
                bank.withdraw(mPlayer, amount, asyncResponse);
                return;
            }
        }

        Account account = UltraEconomy.getAPI().getAccounts().uuid(mPlayer.getUUID()).orElse(null);
        Currency currencyObj = this.getCurrency(currency);
        if (account == null || currencyObj == null) {
            if (response != null) response.accept(false);
            return;
        }

        asyncResponse.accept(account.removeBalance(currencyObj, amount));
    }

    public Currency getCurrency(final String currency) {
        Currency currencyObj = UltraEconomy.getAPI().getCurrencies().name(currency).orElse(null);
        if (currencyObj == null) {
            // Each failed lookup logs a warning, including those from balance, deposit and
            // withdraw calls.
            this.plugin.getLogger().warning("Currency '" + currency + "' not found!");
            return null;
        }
        return currencyObj;
    }
}
