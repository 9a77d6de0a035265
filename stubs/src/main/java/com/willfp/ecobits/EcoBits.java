// Stand-in for the EcoBits plugin: its currencies, in the order given, and each player's balances.
package com.willfp.ecobits;

import com.willfp.ecobits.currencies.Currency;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public class EcoBits implements Plugin {

    private final List<Currency> currencies;
    private final Map<UUID, Map<String, BigDecimal>> balances = new ConcurrentHashMap<>();

    /**
     * Unlike real EcoBits, which reads currencies from its config, this stub takes their ids here.
     */
    public EcoBits(String... currencyIds) {
        this.currencies = Arrays.stream(currencyIds).map(Currency::new).toList();
    }

    public List<Currency> getCurrencies() {
        return this.currencies;
    }

    public Map<String, BigDecimal> getBalances(UUID player) {
        return this.balances.computeIfAbsent(player, id -> new ConcurrentHashMap<>());
    }

    @Override
    public String getName() {
        return "EcoBits";
    }
}
