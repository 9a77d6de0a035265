// Stand-in for the BankPlus plugin: its banks, in the order given, and each player's balance in each.
package me.pulsi_.bankplus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public class BankPlus implements Plugin {

    private final List<String> bankNames;
    private final Map<UUID, Map<String, BigDecimal>> balances = new ConcurrentHashMap<>();

    public BankPlus(String... bankNames) {
        this.bankNames = List.of(bankNames);
    }

    public List<String> getBankNames() {
        return this.bankNames;
    }

    public Map<String, BigDecimal> getBalances(UUID player) {
        return this.balances.computeIfAbsent(player, id -> new ConcurrentHashMap<>());
    }

    @Override
    public String getName() {
        return "BankPlus";
    }
}
