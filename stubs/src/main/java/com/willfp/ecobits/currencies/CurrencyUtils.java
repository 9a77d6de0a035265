// Stand-in for the EcoBits balance helpers: balances kept by the installed EcoBits plugin.
package com.willfp.ecobits.currencies;

import com.willfp.ecobits.EcoBits;

import java.math.BigDecimal;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    private static Map<String, BigDecimal> balances(OfflinePlayer player) {
        return ((EcoBits) Bukkit.getPluginManager().getPlugin("EcoBits")).getBalances(player.getUniqueId());
    }

    public static BigDecimal getBalance(OfflinePlayer player, Currency currency) {
        return balances(player).getOrDefault(currency.getId(), BigDecimal.ZERO);
    }

    /** Adds the amount, which is negative to take currency away. */
    public static void adjustBalance(OfflinePlayer player, Currency currency, BigDecimal amount) {
        balances(player).merge(currency.getId(), amount, BigDecimal::add);
    }
}
