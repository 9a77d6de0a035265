/*
 * Exposes a Vault economy as a currency, optionally adding balances held in BankPlus banks. onLoad
 * must run first: it reads the use-name flag and builds the list of enabled banks that getBalance
 * and withdraw read. Each balance, deposit and withdraw call runs its work on the primary thread
 * through handleThread. Deposit and withdraw report success through a callback that is scheduled
 * as an async task. A player with a null name gets no callback at all.
 */
package com.obsavex.nightmarket.vault;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;
import com.obsavex.nightmarket.vault.bank.BankPlusBank;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;

public class VaultCurrency extends MCurrency {

    /**
     * When true, accounts are looked up by player name; otherwise by the OfflinePlayer.
     */
    private boolean useName;
    private List<BankProvider> banks;

    @Override
    public boolean isEnabled() {
        return expansionConfig.getBoolean("currencies.vault.enabled");
    }

    @Override
    public String getName() {
        return "Vault Currency";
    }

    @Override
    public void onLoad() {
        // Without an economy the currency unloads and returns early, so useName and banks are
        // never set.
        if (this.registry.getVaultExpansionEconomy() == null) {
            this.unload();
            this.plugin.getLogger().info("Unloading " + this.getName() + " as it cannot find an economy plugin!");
            return;
        }
        this.useName = this.expansionConfig.getBoolean("currencies.vault.use-name");
        this.banks = new ArrayList<>();
        this.banks.add(new BankPlusBank(this));
        // Only banks that report enabled are kept, so an empty list means balances come from the
        // economy alone.
        this.banks.removeIf(bankProvider -> !bankProvider.isEnabled());
    }

    @Override
    public String getCurrencyName() {
        return this.expansionConfig.getString("currencies.vault.name");
    }

    @Override
    public String getCurrencyPrefix(String currency) {
        return this.expansionConfig.getString("currencies.vault.prefix");
    }

    @Override
    public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
        this.handleThread(() -> {
            String name = mPlayer.getName();
            if (name == null) return;
            Economy economy = this.registry.getVaultExpansionEconomy();
            double amount = this.useName ? economy.getBalance(name) : economy.getBalance(mPlayer.getOfflinePlayer());
            this.debug("Get balance for: " + name + ", result: " + amount + ", provider: " + economy.getName());
            // The result is the economy balance plus every kept bank's balance. For example, 100
            // in the economy and 50 in one bank gives 150.
            if (balanceConsumer != null) balanceConsumer.accept(amount + (banks.isEmpty() ? 0 : this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum()));
        }, false);
    }

    @Override
    public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        // Wraps the caller's callback so it runs as an async task, and skips it when no callback
        // was given.
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };
        this.handleThread(() -> {
            String name = mPlayer.getName();
            if (name == null) return;
            Economy economy = this.registry.getVaultExpansionEconomy();
            asyncResponse.accept(
                    this.debug(this.useName ? economy.depositPlayer(name, amount) : economy.depositPlayer(mPlayer.getOfflinePlayer(), amount))
            );
        }, false);
    }

    @Override
    public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
        Consumer<Boolean> asyncResponse = success -> {
            if (response == null) return;
            this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
        };
        this.handleThread(() -> {
            String name = mPlayer.getName();
            if (name == null) return;
            if (!this.banks.isEmpty()) {
                for (BankProvider bank : this.banks) {
                    // The first bank that can cover the whole amount pays it all, and the economy
                    // is not charged. A bank holding 20 against a withdrawal of 30 is skipped, and
                    // the full 30 goes to the economy.
                    if (bank.getBalance(mPlayer) >= amount) {
                        bank.withdraw(mPlayer, amount, asyncResponse);
                        return;
                    }
                }
            }

            Economy economy = this.registry.getVaultExpansionEconomy();
            asyncResponse.accept(this.debug(
                    this.useName ? economy.withdrawPlayer(name, amount) : economy.withdrawPlayer(mPlayer.getOfflinePlayer(), amount)
            ));
        }, false);
    }

    /**
     * Turns a Vault response into its success flag and logs a non-blank error message on failure.
     */
    private boolean debug(EconomyResponse response) {
        if (response.transactionSuccess()) return true;
        String msg = response.errorMessage;
        if (msg != null && !msg.trim().isEmpty())
            this.plugin.getLogger().info("[Vault Currency] " + msg);
        return false;
    }

    private void debug(String s) {
        // Logging is off only when settings.debug is NONE, in any letter case. If the key is
        // missing it defaults to DEBUG, so messages are logged.
        if (this.config.getString("settings.debug", "DEBUG").equalsIgnoreCase("NONE")) return;
        this.plugin.getLogger().info("[Vault Currency Debug] " + s);
    }

    private void handleThread(Runnable runnable, boolean async) {
        boolean isPrimary = Bukkit.isPrimaryThread();
        // Runs inline when the current thread already matches the request. For example,
        // async=false on the primary thread runs at once, while async=false off it goes to the
        // scheduler's runTask.
        if ((!isPrimary || async) && (isPrimary || !async)) {
            if (async) this.plugin.getPluginScheduler().runTaskAsync(task -> runnable.run());
            else this.plugin.getPluginScheduler().runTask(runnable);
        } else runnable.run();
    }
}
