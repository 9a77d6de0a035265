/*
 * Exposes the RivalHarvesterHoes economy as a market currency, active only when the config flag is
 * set and that plugin is loaded. onLoad must run before the balance methods, since it stores the
 * plugin instance they read. Withdrawals try banks first, then the economy; deposits go straight
 * to the economy, and results reach callers on an async task.
 */
package com.obsavex.nightmarket.rivalharvesterhoes;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.rivaldev.harvesterhoes.Main;

import org.bukkit.Bukkit;

public class RivalHarvesterHoesCurrency extends MCurrency {

    /**
     * Banks are checked in list order on withdrawal, and their balances are added into getBalance.
     */
    private List<BankProvider> banks;
    private Main harvesterHoesPlugin;

    @Override
    public boolean isEnabled() {
        return this.expansionConfig.getBoolean("currencies.rivalharvesterhoes.enabled")
                && Bukkit.getServer().getPluginManager().getPlugin("RivalHarvesterHoes") != null;
    }

    @Override
    public String getName() {
        return "RivalHarvesterHoes Currency";
    }

    @Override
    public void onLoad() {
        // The cast requires the plugin registered under this name to have Main as its class;
        // isEnabled only checks that it exists.
        this.harvesterHoesPlugin = (Main) Bukkit.getServer().getPluginManager().getPlugin("RivalHarvesterHoes");
        this.banks = new ArrayList<>();
        this.banks.removeIf(bankProvider -> !bankProvider.isEnabled());
    }

    @Override
    public String getCurrencyName() {
        return this.expansionConfig.getString("currencies.rivalharvesterhoes.name");
    }

    @Override
    public String getCurrencyPrefix(String internalCurrency) {
        // The argument is ignored, so every internal currency shares one configured prefix.
        return this.expansionConfig.getString("currencies.rivalharvesterhoes.prefix");
    }

    @Override
    public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
        if (balanceConsumer == null) return;

        // Example: an economy amount of 40 and banks holding 10 and 5 report 55.
        balanceConsumer.accept(this.harvesterHoesPlugin.getEconomy().getEconomyAmount(mPlayer.getOfflinePlayer())
                + this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum());
    }

    @Override
    public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // Hands the result to the caller on an async task
        Consumer<Boolean> asyncResponse = success -> {
            // A null response is allowed, and the result is then dropped.
            if (response == null) return;

            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };

        this.harvesterHoesPlugin.getEconomy()
                .giveEconomyAmount(mPlayer.getOfflinePlayer(), amount);
        // Success is reported without a check of what the economy call did.
        asyncResponse.accept(true);
    }

    @Override
    public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // Hands the result to the caller on an async task
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;

            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };

        for (BankProvider bank : this.banks) {
            // One bank must hold the full amount, and balances are never split. With banks of 30
            // and 80, withdrawing 50 skips the first and takes everything from the second.
            if (bank.getBalance(mPlayer) >= amount) {
                bank.withdraw(mPlayer, amount, asyncResponse);
                return;
            }
        }

        // Reached when no bank covers the amount; the economy is debited without a balance check.
        this.harvesterHoesPlugin.getEconomy()
                .removeEconomyAmount(mPlayer.getOfflinePlayer(), amount);
        asyncResponse.accept(true);
    }
}
