/*
 * Exposes RivalCredits balances as a market currency, enabled by a config flag and the presence of
 * the RivalCredits plugin. A balance is the player's credits plus the sum reported by each bank
 * provider. Deposits go to credits, while a withdrawal is taken whole from the first bank that can
 * cover it, else from credits. Result callbacks run on an async task from the plugin scheduler.
 */
package com.obsavex.nightmarket.rivalcredits;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.rivaldev.credits.CreditAPI;

import org.bukkit.Bukkit;

public class RivalCreditsCurrency extends MCurrency {

	/**
	 * Bank providers checked alongside credits; onLoad must run before any balance or withdraw
	 * call, since it creates this list.
	 */
	private List<BankProvider> banks;

	@Override
	public boolean isEnabled() {
		return this.expansionConfig.getBoolean("currencies.rivalcredits.enabled")
				&& Bukkit.getServer().getPluginManager().getPlugin("RivalCredits") != null;
	}

	@Override
	public String getName() {
		return "RivalCredits Currency";
	}

	public void onLoad() {
		// load up banks
		this.banks = new ArrayList<>();

		// Keeps only providers reporting themselves enabled, so lookups never reach a disabled
		// bank.
		this.banks.removeIf(bankProvider -> !bankProvider.isEnabled());
	}

	@Override
	public String getCurrencyName() {
		return this.expansionConfig.getString("currencies.rivalcredits.name");
	}


	@Override
	public String getCurrencyPrefix(String internalCurrency) {
		return this.expansionConfig.getString("currencies.rivalcredits.prefix");
	}

	@Override
	public void getBalance(MPlayer mPlayer, String currency, Consumer<Double> balanceConsumer) {
		if (balanceConsumer == null) return;
		balanceConsumer.accept(CreditAPI.getInstance().getCredits(mPlayer.getOfflinePlayer())
				+ this.banks.stream().mapToDouble(bank -> bank.getBalance(mPlayer)).sum());
	}

	@Override
	public void deposit(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
		// Wraps the caller's callback so it is skipped when null and otherwise invoked on an async
		// task.
		Consumer<Boolean> asyncResponse = success -> {
			if (response == null) return;
			this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
		};
		CreditAPI.getInstance().addCredits(mPlayer.getOfflinePlayer(), amount);
		asyncResponse.accept(true);
	}

	@Override
	public void withdraw(MPlayer mPlayer, double amount, String currency, Consumer<Boolean> response) {
		Consumer<Boolean> asyncResponse = success -> {
			if (response == null) return;
			this.plugin.getPluginScheduler().runTaskAsync(task -> response.accept(success));
		};
		for (BankProvider bank : this.banks) {
			// A bank is used only if it alone covers the full amount; e.g. 50 requested from banks
			// holding 30 and 40 falls through to credits.
			if (bank.getBalance(mPlayer) >= amount) {
				bank.withdraw(mPlayer, amount,
						asyncResponse);
				return;
			}
		}
		CreditAPI.getInstance().removeCredits(mPlayer.getOfflinePlayer(), amount);
		asyncResponse.accept(true);
	}

}
