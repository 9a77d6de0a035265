// Stand-in for the UltraEconomy accounts: one a player, once opened.
package me.TechsCode.UltraEconomy.storage;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.TechsCode.UltraEconomy.objects.Account;

public class Accounts {

    private final Map<UUID, Account> accounts = new ConcurrentHashMap<>();

    /** The player's account, empty when none was opened. */
    public Optional<Account> uuid(UUID player) {
        return Optional.ofNullable(this.accounts.get(player));
    }

    public void open(UUID player) {
        this.accounts.putIfAbsent(player, new Account());
    }
}
