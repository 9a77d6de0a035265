package com.obsavex.nightmarket.example;

import com.obsavex.nightmarket.api.MarketPlugin;
import com.obsavex.nightmarket.api.expansion.ExpansionRegistry;
import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;
import com.obsavex.nightmarket.beasttoken.BeastTokenCurrency;
import com.obsavex.nightmarket.coinsengine.CoinsEngineCurrency;
import com.obsavex.nightmarket.ecobits.EcoBitsCurrency;
import com.obsavex.nightmarket.playerpoints.PlayerPointsCurrency;
import com.obsavex.nightmarket.rivalcredits.RivalCreditsCurrency;
import com.obsavex.nightmarket.rivalharvesterhoes.RivalHarvesterHoesCurrency;
import com.obsavex.nightmarket.tokenmanager.TokenManagerCurrency;
import com.obsavex.nightmarket.ultraeconomy.UltraEconomyCurrency;
import com.obsavex.nightmarket.vault.VaultCurrency;
import com.willfp.ecobits.EcoBits;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Logger;

import me.TechsCode.UltraEconomy.UltraEconomy;
import me.mraxetv.beasttokens.BeastTokens;
import me.pulsi_.bankplus.BankPlus;
import me.pulsi_.bankplus.account.economy.MultiEconomyManager;
import me.pulsi_.bankplus.guis.BanksManager;
import me.realized.tokenmanager.TokenManagerPlugin;
import me.rivaldev.credits.RivalCredits;
import me.rivaldev.harvesterhoes.Main;
import su.nightexpress.coinsengine.CoinsEngine;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;

import plaineconomy.PlainEconomy;

/**
 * Does the market plugin's part on the stand-ins in stubs/: starts the server, installs the economy
 * plugins, loads every currency as the market would, then runs typed commands against them.
 */
public final class Example {

    static final long WAIT_SECONDS = 3;
    static final String USAGE = "Commands: <currency> info [currency id] | <currency> balance <player> [currency id]"
            + " | <currency> deposit|withdraw <player> <amount> [currency id] | bank <player> <amount>";
    /** Each currency under its key in config.yml, in the order the market loads them. */
    static final Map<String, Supplier<MCurrency>> CURRENCIES = new TreeMap<>(Map.of(
            "beasttoken", BeastTokenCurrency::new, "coinsengine", CoinsEngineCurrency::new,
            "ecobits", EcoBitsCurrency::new, "playerpoints", PlayerPointsCurrency::new,
            "rivalcredits", RivalCreditsCurrency::new, "rivalharvesterhoes", RivalHarvesterHoesCurrency::new,
            "tokenmanager", TokenManagerCurrency::new, "ultraeconomy", UltraEconomyCurrency::new,
            "vault", VaultCurrency::new));

    private Example() {
    }

    public static void main(String[] args) throws IOException {
        YamlConfiguration config;
        try (Reader reader = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new InputStreamReader(Example.class.getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)) {
            config = YamlConfiguration.loadConfiguration(reader);
        }
        Map<String, MCurrency> currencies = start(config);
        CURRENCIES.keySet().forEach(key -> System.out.println(key + ": " + (currencies.containsKey(key) ? "loaded" : "not loaded")));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.println(line.trim() + " -> " + run(currencies, line));
        }
    }

    /**
     * Starts an offline-mode server, installs the economy plugins with the currencies and bank that
     * the settings name, and loads each currency through the registry on the main thread.
     *
     * @return the currencies that loaded, under their keys in the settings
     */
    public static Map<String, MCurrency> start(YamlConfiguration config) {
        Server server = new Server(false);
        Bukkit.setServer(server);
        PluginManager plugins = server.getPluginManager();
        plugins.enablePlugin(new BeastTokens());
        plugins.enablePlugin(new CoinsEngine("coins", "gems"));
        plugins.enablePlugin(new EcoBits("bits", "crystals"));
        plugins.enablePlugin(new PlayerPoints());
        plugins.enablePlugin(new RivalCredits());
        plugins.enablePlugin(new Main());
        plugins.enablePlugin(new TokenManagerPlugin("auto"));
        plugins.enablePlugin(new UltraEconomy("dollars", "gems"));
        plugins.enablePlugin(new PlainEconomy());
        plugins.enablePlugin(new BankPlus(config.getString("currencies.vault.banks.bankplus.bank")));

        ExpansionRegistry registry = new ExpansionRegistry(new MarketPlugin(Logger.getLogger("Market")), config, config);
        Map<String, MCurrency> loaded = new TreeMap<>();
        CURRENCIES.forEach((key, create) -> {
            MCurrency currency = create.get();
            if (load(registry, currency)) loaded.put(key, currency);
        });
        return loaded;
    }

    /** Loads the currency through the registry on the main thread, as the market does; true when it loaded. */
    public static boolean load(ExpansionRegistry registry, MCurrency currency) {
        return Boolean.TRUE.equals(onMainThread(done -> done.accept(registry.load(currency))));
    }

    /**
     * Runs the call on the server's main thread, as the market does, and waits a few seconds for
     * what it hands to its consumer.
     *
     * @return what came, or null when nothing did
     */
    public static <T> T onMainThread(Consumer<Consumer<T>> call) {
        CompletableFuture<T> answer = new CompletableFuture<>();
        Bukkit.getServer().runTask(() -> call.accept(answer::complete));
        try {
            return answer.get(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            return null;
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named player, with the UUID an offline-mode server gives that name, joined: UltraEconomy opens an account on join. */
    public static MPlayer player(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        UltraEconomy.getAPI().getAccounts().open(id);
        return new MPlayer(new OfflinePlayer(id, name));
    }

    /** Runs one typed command and returns what to print for it. */
    static String run(Map<String, MCurrency> currencies, String line) {
        String[] words = line.trim().split("\\s+");
        boolean bank = words[0].equals("bank");
        String command = bank ? "bank" : words.length > 1 ? words[1] : "";
        // The player comes first after the command, then the amount, then an optional currency id.
        int player = bank ? 1 : 2;
        int arguments = switch (command) {
            case "info" -> 0;
            case "balance" -> 1;
            case "deposit", "withdraw", "bank" -> 2;
            default -> -1;
        };
        int end = player + arguments;
        if (arguments < 0 || words.length < end || words.length > (bank ? end : end + 1)) return "Can't read this line. " + USAGE;
        double amount;
        try {
            amount = arguments == 2 ? Double.parseDouble(words[player + 1]) : 0;
        } catch (NumberFormatException e) {
            return "Can't read the amount '" + words[player + 1] + "'. " + USAGE;
        }
        if (bank) {
            OfflinePlayer offlinePlayer = player(words[player]).getOfflinePlayer();
            String bankName = BanksManager.getBankNames().get(0);
            MultiEconomyManager.addBankBalance(offlinePlayer, BigDecimal.valueOf(amount), bankName);
            return "bank balance " + MultiEconomyManager.getBankBalance(offlinePlayer, bankName);
        }
        MCurrency currency = currencies.get(words[0]);
        if (currency == null) return "No loaded currency '" + words[0] + "'. Loaded: " + currencies.keySet();
        String id = words.length > end ? words[end] : null;
        Object answer = switch (command) {
            case "info" -> Example.<String>onMainThread(done -> done.accept(currency.getName() + ", name "
                    + currency.getCurrencyName() + ", prefix " + currency.getCurrencyPrefix(id)));
            case "balance" -> Example.<Double>onMainThread(done -> currency.getBalance(player(words[player]), id, done));
            case "deposit" -> Example.<Boolean>onMainThread(done -> currency.deposit(player(words[player]), amount, id, done));
            default -> Example.<Boolean>onMainThread(done -> currency.withdraw(player(words[player]), amount, id, done));
        };
        return answer == null ? "nothing came within " + WAIT_SECONDS + " seconds" : answer.toString();
    }
}
