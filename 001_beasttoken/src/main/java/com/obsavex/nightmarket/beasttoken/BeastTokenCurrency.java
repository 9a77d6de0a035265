package com.obsavex.nightmarket.beasttoken;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.mraxetv.beasttokens.api.BeastTokensAPI;
import me.mraxetv.beasttokens.api.handlers.BTTokensManager;

import org.bukkit.Bukkit;

/**
 * Currency backed by the BeastTokens token balance, with bank providers counted into the balance
 * and tried first on withdrawal.
 */
public class BeastTokenCurrency extends MCurrency {

    private BTTokensManager tokensManager;
    private List<BankProvider> banks;

    @Override
    public boolean isEnabled() {
        // Enabled in config and the BeastTokens plugin is installed.
        return this.expansionConfig.getBoolean("currencies.beasttoken.enabled")
                && Bukkit.getServer().getPluginManager().getPlugin("BeastTokens") != null;
    }

    @Override
    public String getName() {
        return "BeastToken Currency";
    }

    /**
     * A method that can run on load of a specific currency.
     * (For instance you might want to setup a Api)
     */
    @Override
    public void onLoad() {
        // Get tokens manager
        plugin.getPluginScheduler().runTask(() -> {
            // Set inside a scheduled task, so it stays null until that task runs; balance, deposit
            // and withdraw calls must come after it.
            this.tokensManager = BeastTokensAPI.getTokensManager();
            this.banks = new ArrayList<>();
            // Only enabled providers are kept, and list order decides which bank is tried first
            // when withdrawing.
            this.banks.removeIf(bankProvider -> !bankProvider.isEnabled());
        });
    }

    /**
     * What is the currency name
     * @return string
     */
    @Override
    public String getCurrencyName() {
        return expansionConfig.getString("currencies.beasttoken.name");
    }

    /**
     * What is the prefix name, for instance $100
     * where $ is the prefix.
     * This can be null.
     * @return string
     */
    @Override
    public String getCurrencyPrefix(String internalCurrency) {
        // The same configured prefix is returned whatever internalCurrency is passed.
        return expansionConfig.getString("currencies.beasttoken.prefix");
    }

    /**
     * Get a balance from a player with a currency.
     * @param mPlayer the player
     * @param currency the currency name, this can be null
     */
    @Override
    public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
        // Sum tokens and bank balances, and call the consumer.
        if (balanceConsumer != null) balanceConsumer.accept(this.tokensManager.getTokens(mPlayer.getOfflinePlayer())
                        + this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum());
    }

    /**
     * Deposit a sum of money into a players account
     * @param mPlayer the player
     * @param amount the amount to deposit
     * @param response response, true if it can deposit money
     */
    @Override
    public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // A null response skips the callback; otherwise the result is delivered on an async task,
        // not the caller's thread.
        Consumer<Boolean> asyncResponse = success -> {
          if (response == null) return;
          plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };
        // Add tokens to player
        this.tokensManager.addTokens(mPlayer.getOfflinePlayer(), amount);
        // Call back.
        asyncResponse.accept(true);
    }

    /**
     * Withdraw a sum of money from a players account
     * @param mPlayer the player
     * @param amount the amount to withdraw
     * @param response response, true if it can withdraw money
     */
    @Override
    public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };
        for (BankProvider bank : this.banks) {
            // A bank is used only if it covers the whole amount; amounts are never split across
            // banks or tokens.
            if (bank.getBalance(mPlayer) >= amount) {
                bank.withdraw(mPlayer, amount, asyncResponse);
                return;
            }
        }
        // Remove tokens
        this.tokensManager.removeTokens(mPlayer.getOfflinePlayer(), amount);

        // Success, call back
        asyncResponse.accept(true);
    }
}
