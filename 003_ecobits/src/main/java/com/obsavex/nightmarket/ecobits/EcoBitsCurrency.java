package com.obsavex.nightmarket.ecobits;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;
import com.willfp.ecobits.currencies.Currencies;
import com.willfp.ecobits.currencies.Currency;
import com.willfp.ecobits.currencies.CurrencyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

/**
 * Market currency backed by EcoBits, optionally topped up by bank providers that are tried before
 * the EcoBits balance.
 */
public class EcoBitsCurrency extends MCurrency {

    private List<BankProvider> banks;

    /**
     * Expansions will only be enabled if the boolean returns true
     *
     * @return True if the main boolean is enabled and the server has the
     *         EcoBits plugin
     */
    @Override
    public boolean isEnabled() {
        // The expansion needs both the config flag and the EcoBits plugin to be loaded.
        return expansionConfig.getBoolean("currencies.ecobits.enabled")
                && Bukkit.getServer().getPluginManager().getPlugin("EcoBits") != null;
    }

    /**
     * Returns the expansion name
     *
     * @return Name of expansion
     */
    @Override
    public String getName() {
        return "EcoBits Currency";
    }

    /**
     * Initial load of expansion
     */
    @Override
    public void onLoad() {
        this.banks = new ArrayList<>();
        banks.removeIf(bankProvider -> !bankProvider.isEnabled());
    }

    /**
     * Returns the currency name
     *
     * @return Returns config.currencies.ecobits.name
     */
    @Override
    public String getCurrencyName() {
        return expansionConfig.getString("currencies.ecobits.name");
    }

    /**
     * Returns the prefix of a currency
     *
     * @param internalCurrency Internal currency
     * @return Returns config.currencies.ecobits.prefixes.$internal-currency,
     *         or an empty string if no internal currency is given
     */
    @Override
    public String getCurrencyPrefix(String internalCurrency) {
        if(internalCurrency == null || internalCurrency.isEmpty()) return "";
        // A currency with no configured prefix shows the text "No prefix found!" rather than an
        // empty string.
        return expansionConfig.getString("currencies.ecobits.prefixes." + internalCurrency
                , "No prefix found!");
    }

    /**
     * Get the player's balance of an internal currency
     *
     * @param mPlayer          Market player
     * @param currency         Internal currency
     * @param balanceConsumer  Balance of the player
     */
    @Override
    public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
        Currency currencyObj = this.getCurrency(currency);
        if(currencyObj == null) {
            plugin.getLogger().warning("Currency '" + currency + "' not found!");
            balanceConsumer.accept(0D); return;
        }
        // The reported balance is the EcoBits balance plus every bank's balance, e.g. 50 in
        // EcoBits and banks at 20 and 30 report 100.
        if(balanceConsumer != null)
            balanceConsumer.accept(CurrencyUtils.getBalance(mPlayer.getOfflinePlayer(), currencyObj).doubleValue()
                    + this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum());
    }

    /**
     * Give the player an amount of currency
     *
     * @param mPlayer            Market player
     * @param amount             Amount being added
     * @param currency           Internal currency
     * @param response           Response of depositing
     */
    @Override
    public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // Callbacks run on an async task, not on the caller's thread.
        Consumer<Boolean> asyncResponse = success -> {
            if(response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };
        Currency currencyObj = this.getCurrency(currency);
        if(currencyObj == null) {
            plugin.getLogger().warning("Currency '" + currency + "' not found!");
            response.accept(false); return;
        }
        // BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 is stored as 0.1.
        CurrencyUtils.adjustBalance(mPlayer.getOfflinePlayer(), currencyObj, BigDecimal.valueOf(amount));
        asyncResponse.accept(true);
    }

    /**
     * Take an amount of currency from the player
     *
     * @param mPlayer            Market player
     * @param amount             Amount being removed
     * @param currency           Internal currency
     * @param response           Response of withdrawing
     */
    @Override
    public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        Consumer<Boolean> asyncResponse = success -> {
            if(response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };
        for(BankProvider bank : this.banks) {
            // Banks are tried in list order, and the first one that alone covers the whole amount
            // pays all of it. An amount is never split across banks or between a bank and EcoBits.
            if(bank.getBalance(mPlayer) >= amount) {
                bank.withdraw(mPlayer, amount, asyncResponse); return;
            }
        }
        Currency currencyObj = this.getCurrency(currency);
        if(currencyObj == null) {
            plugin.getLogger().warning("Currency '" + currency + "' not found!");
            response.accept(false); return;
        }
        // A negative adjustment is how EcoBits removes currency.
        CurrencyUtils.adjustBalance(mPlayer.getOfflinePlayer(), currencyObj, BigDecimal.valueOf(-amount));
        asyncResponse.accept(true);
    }

    /**
     * Get a currency object from an internal currency, falling back to the
     * first registered currency if none matches
     *
     * @param currencyId Internal currency
     * @return Currency
     */
    public Currency getCurrency(String currencyId) {
        Currency currency = Currencies.getByID(currencyId);
        // An unknown ID resolves to the first registered currency.
        if(currency == null) currency = Currencies.values().get(0);
        return currency;
    }
}
