// Stand-in for the EcoBits currency registry: the currencies of the installed EcoBits plugin.
package com.willfp.ecobits.currencies;

import com.willfp.ecobits.EcoBits;

import java.util.List;

import org.bukkit.Bukkit;

public final class Currencies {

    private Currencies() {
    }

    /** The currency with this id, or null. */
    public static Currency getByID(String id) {
        return values().stream().filter(currency -> currency.getId().equals(id)).findFirst().orElse(null);
    }

    public static List<Currency> values() {
        return ((EcoBits) Bukkit.getPluginManager().getPlugin("EcoBits")).getCurrencies();
    }
}
