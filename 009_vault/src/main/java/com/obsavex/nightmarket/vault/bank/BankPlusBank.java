/*
 * Adapts one BankPlus bank to the bank-provider interface so VaultCurrency can add its balance and
 * withdraw from it. The bank is chosen once in the constructor from the expansion config.
 */
package com.obsavex.nightmarket.vault.bank;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.math.BigDecimal;
import java.util.function.Consumer;

import me.pulsi_.bankplus.account.economy.MultiEconomyManager;
import me.pulsi_.bankplus.guis.BanksManager;

import org.bukkit.Bukkit;

public class BankPlusBank extends MCurrency.BankProvider {

    private final MCurrency mainCurrency;
    private String bank;

    public BankPlusBank(MCurrency mainCurrency) {
        this.mainCurrency = mainCurrency;
        String bank = mainCurrency.expansionConfig.getString("currencies.vault.banks.bankplus.bank");
        try {
            // Matches the configured bank name ignoring case and falls back to the first listed
            // bank. Any Throwable leaves bank null.
            this.bank = BanksManager.getBankNames().stream().filter(bankName -> bankName.equalsIgnoreCase(bank)).findFirst().orElse(BanksManager.getBankNames().get(0));
        } catch (Throwable ignore) {
            this.bank = null;
        }
    }

    @Override
    public boolean isEnabled() {
        // A null bank, from a failed lookup, keeps the provider disabled.
        return this.mainCurrency.expansionConfig.getBoolean("currencies.vault.banks.bankplus.enabled") &&
                Bukkit.getPluginManager().getPlugin("BankPlus") != null && this.bank != null;
    }

    @Override
    public double getBalance(MPlayer mPlayer) {
        return MultiEconomyManager.getBankBalance(mPlayer.getOfflinePlayer(), this.bank).doubleValue();
    }

    @Override
    public void withdraw(MPlayer mPlayer, double amount, Consumer<Boolean> consumer) {
        MultiEconomyManager.removeBankBalance(mPlayer.getOfflinePlayer(), BigDecimal.valueOf(amount), this.bank);
        // Success is always reported, whatever the removal did.
        consumer.accept(true);
    }
}
