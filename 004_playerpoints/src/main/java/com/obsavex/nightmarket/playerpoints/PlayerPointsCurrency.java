/*
 * Exposes PlayerPoints as a market currency, with its enable flag, name and prefix read from the
 * expansion config. onLoad must run first, since it sets the API handle and bank list used by
 * balance, deposit and withdraw calls. Results reach callers on an async scheduled task.
 */
package com.obsavex.nightmarket.playerpoints;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;

public class PlayerPointsCurrency extends MCurrency {

    private PlayerPointsAPI playerPointsAPI;
    private List<BankProvider> banks;

    @Override
    public boolean isEnabled() {
        // Enabled only when the config flag is true and the PlayerPoints plugin is loaded.
        return this.expansionConfig.getBoolean("currencies.playerpoints.enabled") &&
                Bukkit.getServer().getPluginManager().getPlugin("PlayerPoints") != null;
    }

    @Override
    public String getName() {
        return "PlayerPoints Currency";
    }

    @Override
    public void onLoad() {
        this.playerPointsAPI = PlayerPoints.getInstance().getAPI();
        this.banks = new ArrayList<>();
        this.banks.removeIf(bankProvider -> !bankProvider.isEnabled());
    }

    @Override
    public String getCurrencyName() {
        return this.expansionConfig.getString("currencies.playerpoints.name");
    }

    @Override
    public String getCurrencyPrefix(String internalCurrency) {
        return this.expansionConfig.getString("currencies.playerpoints.prefix");
    }

    @Override
    public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
        if (balanceConsumer != null) {
            // Adds the point total to the sum of every bank balance. With no banks, that sum is 0.
            balanceConsumer.accept(this.playerPointsAPI.look(mPlayer.getUUID()) + this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum());
        }
    }

    @Override
    public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // The points change happens even when the response is null. Only the report is dropped.
        Consumer<Boolean> asyncResponse = result -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> {
                response.accept(result);
            });
        };

        // The cast truncates toward zero, so a deposit of 2.9 gives 2 points.
        asyncResponse.accept(this.playerPointsAPI.give(mPlayer.getUUID(), (int) amount));
    }

    @Override
    public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        Consumer<Boolean> asyncResponse = result -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> {
                response.accept(result);
            });
        };

        for (BankProvider bank : this.banks) {
            // Uses only the first bank that can cover the whole amount. The amount is never split
            // across banks or points.
            if (bank.getBalance(mPlayer) >= amount) {
                bank.withdraw(mPlayer, amount, asyncResponse);
                return;
            }
        }

        // Reached when no bank covers the amount. As in deposit, 2.9 takes 2 points.
        asyncResponse.accept(this.playerPointsAPI.take(mPlayer.getUUID(), (int) amount));
    }
}
