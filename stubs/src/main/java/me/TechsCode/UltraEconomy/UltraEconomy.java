// Stand-in for the UltraEconomy plugin and its API: its currencies and the players' accounts.
package me.TechsCode.UltraEconomy;

import java.util.Arrays;

import me.TechsCode.UltraEconomy.objects.Currency;
import me.TechsCode.UltraEconomy.storage.Accounts;
import me.TechsCode.UltraEconomy.storage.Currencies;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class UltraEconomy implements Plugin {

    private final Accounts accounts = new Accounts();
    private final Currencies currencies;

    /**
     * Takes currency names here, while a real Bukkit plugin is built by the server with no
     * arguments.
     */
    public UltraEconomy(String... currencyNames) {
        this.currencies = new Currencies(Arrays.stream(currencyNames).map(Currency::new).toList());
    }

    /** The installed UltraEconomy plugin. */
    public static UltraEconomy getAPI() {
        return (UltraEconomy) Bukkit.getPluginManager().getPlugin("UltraEconomy");
    }

    public Accounts getAccounts() {
        return this.accounts;
    }

    public Currencies getCurrencies() {
        return this.currencies;
    }

    @Override
    public String getName() {
        return "UltraEconomy";
    }
}
