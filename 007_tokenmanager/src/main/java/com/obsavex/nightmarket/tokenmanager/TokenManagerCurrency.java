/*
 * Connects the market's currency interface to the TokenManager plugin's token store. isEnabled
 * checks both the config flag and the plugin's presence. onLoad must run before any balance call,
 * since it fetches the plugin instance and decides whether players are keyed by UUID or by name.
 * Balances come from TokenManager's data manager through callbacks. Deposits add tokens,
 * withdrawals try bank providers before removing tokens, and both report through an async task.
 */
package com.obsavex.nightmarket.tokenmanager;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.realized.tokenmanager.TokenManagerPlugin;
import me.realized.tokenmanager.util.profile.ProfileUtil;

import org.bukkit.Bukkit;

public class TokenManagerCurrency extends MCurrency {

    private TokenManagerPlugin tokenManager;
    /**
     * True when players are keyed by UUID string rather than name; set in onLoad and read by the
     * balance, deposit and withdraw calls.
     */
    private boolean useUUID;

    /**
     * Summed into balances and searched in order by withdraw.
     */
    private List<BankProvider> banks;
    @Override
    public boolean isEnabled() {
        return expansionConfig.getBoolean("currencies.tokenmanager.enabled")
                && Bukkit.getServer().getPluginManager().getPlugin("TokenManager") != null;
    }

    @Override
    public String getName() {
        return "TokenManager Currency";
    }

    @Override
    public void onLoad() {
        tokenManager = (TokenManagerPlugin) Bukkit.getServer().getPluginManager().getPlugin("TokenManager");
        String onlineMode = tokenManager.getConfiguration().getOnlineMode();
        // With "auto" the server's online mode decides; any value other than "auto" or "true"
        // means players are keyed by name.
        this.useUUID = onlineMode.equals("auto") ? ProfileUtil.isOnlineMode() : onlineMode.equals("true");
        this.banks = new ArrayList<>();
        this.banks.removeIf(bankProvider -> !bankProvider.isEnabled()); // remove banks not found.
    }

    @Override
    public String getCurrencyName() {
        return this.expansionConfig.getString("currencies.tokenmanager.name");
    }

    @Override
    public String getCurrencyPrefix(String internalCurrency) {
        return this.expansionConfig.getString("currencies.tokenmanager.prefix");
    }

    @Override
    public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
        String player = this.useUUID ? mPlayer.getUUID().toString() : mPlayer.getName();
        // Without a key the call just returns, and the consumer is never invoked.
        if (player == null) return;
        if (balanceConsumer != null) {
            // Balance is the token count plus every bank's balance, e.g. 120 tokens and banks
            // holding 30.5 and 0 give 150.5. A failed lookup answers 0.
            this.tokenManager.getDataManager().get(player,
                    data -> balanceConsumer.accept(data.orElse(0L) + this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum()),
                    unused -> balanceConsumer.accept(0D));
        }
    }

    @Override
    public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        String player = this.useUUID ? mPlayer.getUUID().toString() : mPlayer.getName();
        if (player == null) return;
        // Wraps the caller's response so it runs on an async task, and skips it when the response
        // is null.
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };
        // The cast truncates toward zero, so depositing 2.9 adds 2 tokens; the response reports
        // true without checking the result.
        this.tokenManager.addTokens(player, (long) amount, true);
        asyncResponse.accept(true);
    }

    @Override
    public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        String player = this.useUUID ? mPlayer.getUUID().toString() : mPlayer.getName();
        if (player == null) return;
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };

        // The first provider holding at least the full amount pays all of it; an amount is never
        // split across banks and tokens.
        for (BankProvider bank : this.banks) {
            if (bank.getBalance(mPlayer) >= amount) {
                bank.withdraw(mPlayer, amount, asyncResponse);
                return;
            }
        }

        // Truncated like deposits, so withdrawing 5.7 removes 5 tokens.
        this.tokenManager.removeTokens(player, (long) amount, true);
        asyncResponse.accept(true);
    }
}
