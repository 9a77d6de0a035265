// Stand-in for an economy plugin that provides the Vault economy. Accounts by name and accounts by
// player (kept under the UUID) are apart; a withdrawal beyond the balance fails with a message.
package plaineconomy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class PlainEconomy implements Plugin, Economy {

    private final Map<String, Double> balances = new ConcurrentHashMap<>();

    @Override
    public String getName() {
        return "PlainEconomy";
    }

    @Override
    public double getBalance(String playerName) {
        return this.balances.getOrDefault(playerName, 0D);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return this.getBalance(player.getUniqueId().toString());
    }

    @Override
    public EconomyResponse depositPlayer(String playerName, double amount) {
        this.balances.merge(playerName, amount, Double::sum);
        return new EconomyResponse(true, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return this.depositPlayer(player.getUniqueId().toString(), amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (this.getBalance(playerName) < amount) return new EconomyResponse(false, "Insufficient funds");
        return this.depositPlayer(playerName, -amount);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        return this.withdrawPlayer(player.getUniqueId().toString(), amount);
    }
}
