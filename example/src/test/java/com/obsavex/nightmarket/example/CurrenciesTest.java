package com.obsavex.nightmarket.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.obsavex.nightmarket.api.expansion.MCurrency;
import com.obsavex.nightmarket.api.player.MPlayer;
import com.obsavex.nightmarket.tokenmanager.TokenManagerCurrency;
import com.obsavex.nightmarket.vault.VaultCurrency;
import com.obsavex.nightmarket.vault.bank.BankPlusBank;
import com.willfp.ecobits.currencies.Currencies;
import com.willfp.ecobits.currencies.CurrencyUtils;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import me.TechsCode.UltraEconomy.UltraEconomy;
import me.mraxetv.beasttokens.api.BeastTokensAPI;
import me.pulsi_.bankplus.BankPlus;
import me.pulsi_.bankplus.account.economy.MultiEconomyManager;
import me.realized.tokenmanager.TokenManagerPlugin;
import me.rivaldev.credits.CreditAPI;
import me.rivaldev.harvesterhoes.Main;
import su.nightexpress.coinsengine.api.CoinsEngineAPI;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.MethodSource;

class CurrenciesTest {

    /**
     * The registry Example.start builds holds this very object, so a config.set here changes what
     * the next load reads.
     */
    private YamlConfiguration config;
    private Map<String, MCurrency> currencies;
    private MPlayer steve;

    /**
     * Runs before each test, so each test starts from the newly enabled plugins of Example.start
     * rather than balances or disabled plugins left by another.
     */
    @BeforeEach
    void start() {
        this.config = YamlConfiguration.loadConfiguration(new InputStreamReader(
                CurrenciesTest.class.getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
        this.currencies = Example.start(this.config);
        // Example.player opens Steve's UltraEconomy account, which that currency needs, under the
        // UUID an offline-mode server derives from his name.
        this.steve = Example.player("Steve");
    }

    /**
     * PlainEconomy is the plugin that implements Vault's Economy here; it is looked up by its
     * plugin name.
     */
    private static Economy economy() {
        return (Economy) Bukkit.getPluginManager().getPlugin("PlainEconomy");
    }

    /**
     * Each helper waits up to Example.WAIT_SECONDS for the currency's callback and gives null if
     * nothing came.
     */
    private static Double balance(MCurrency currency, MPlayer player, String id) {
        return Example.onMainThread(done -> currency.getBalance(player, id, done));
    }

    private static Boolean deposit(MCurrency currency, MPlayer player, double amount, String id) {
        return Example.onMainThread(done -> currency.deposit(player, amount, id, done));
    }

    private static Boolean withdraw(MCurrency currency, MPlayer player, double amount, String id) {
        return Example.onMainThread(done -> currency.withdraw(player, amount, id, done));
    }

    /** The currency loaded through the example's registry, or null when it didn't load. */
    private MCurrency load(MCurrency currency) {
        // Reaches the registry of Example.start through the loaded vault currency, so the new
        // instance sees this.config and the live plugins. Null covers both a disabled setting and
        // an onLoad that unloaded the currency.
        return Example.load(this.currencies.get("vault").registry, currency) ? currency : null;
    }

    /**
     * Each row holds a settings key, the currency id to pass (null where the plugin has one
     * currency) and a reader that takes the balance straight from the plugin. TokenManager is read
     * by name because the server runs offline and its plugin is set to auto; -1 stands for no
     * entry.
     */
    static Stream<Arguments> jobs() {
        return Stream.of(
                arguments("beasttoken", null, (Function<MPlayer, Double>) p -> BeastTokensAPI.getTokensManager().getTokens(p.getOfflinePlayer())),
                arguments("coinsengine", "gems", (Function<MPlayer, Double>) p -> CoinsEngineAPI.getUserDataAsync(p.getUUID()).join().getBalance(CoinsEngineAPI.getCurrency("gems"))),
                arguments("ecobits", "crystals", (Function<MPlayer, Double>) p -> CurrencyUtils.getBalance(p.getOfflinePlayer(), Currencies.getByID("crystals")).doubleValue()),
                arguments("playerpoints", null, (Function<MPlayer, Double>) p -> (double) PlayerPoints.getInstance().getAPI().look(p.getUUID())),
                arguments("rivalcredits", null, (Function<MPlayer, Double>) p -> CreditAPI.getInstance().getCredits(p.getOfflinePlayer())),
                arguments("rivalharvesterhoes", null, (Function<MPlayer, Double>) p -> ((Main) Bukkit.getPluginManager().getPlugin("RivalHarvesterHoes")).getEconomy().getEconomyAmount(p.getOfflinePlayer())),
                arguments("tokenmanager", null, (Function<MPlayer, Double>) p -> (double) tokens(p.getName()).orElse(-1)),
                arguments("ultraeconomy", "gems", (Function<MPlayer, Double>) p -> UltraEconomy.getAPI().getAccounts().uuid(p.getUUID()).get().getBalance(UltraEconomy.getAPI().getCurrencies().name("gems").get()).getSum()),
                arguments("vault", null, (Function<MPlayer, Double>) p -> economy().getBalance(p.getOfflinePlayer())));
    }

    /**
     * Depositing 10 then withdrawing 4 must leave 6 in the plugin's own record and in what the
     * currency reports.
     */
    @ParameterizedTest
    @MethodSource("jobs")
    void eachCurrencyLoadsAndDepositsReadsAndWithdrawsThePluginsBalance(String key, String id, Function<MPlayer, Double> pluginBalance) {
        MCurrency currency = this.currencies.get(key);
        assertNotNull(currency, key + " loaded");
        assertEquals(true, deposit(currency, this.steve, 10, id));
        assertEquals(10, pluginBalance.apply(this.steve));
        assertEquals(true, withdraw(currency, this.steve, 4, id));
        assertEquals(6, pluginBalance.apply(this.steve));
        assertEquals(6, balance(currency, this.steve, id));
    }

    /**
     * Main is the bank config.yml names, which Example.start hands to BankPlus. Trace: economy 100
     * plus bank 50 gives 150. Withdrawing 30 fits in the bank, leaving it 20 and the economy at
     * 100.
     */
    @Test
    void vaultCountsTheBankPlusBankAndChargesOnlyWhoCoversTheWholeAmount() {
        MCurrency vault = this.currencies.get("vault");
        // The deposit lands in the economy alone, as its unchanged 100 after the bank pays shows.
        deposit(vault, this.steve, 100, null);
        MultiEconomyManager.addBankBalance(this.steve.getOfflinePlayer(), BigDecimal.valueOf(50), "Main");
        assertEquals(150, balance(vault, this.steve, null));

        assertEquals(true, withdraw(vault, this.steve, 30, null));
        assertEquals(20, MultiEconomyManager.getBankBalance(this.steve.getOfflinePlayer(), "Main").doubleValue());
        assertEquals(100, economy().getBalance(this.steve.getOfflinePlayer()));

        // The bank holds 20 of 60: all of it comes from the economy, none from the bank.
        assertEquals(true, withdraw(vault, this.steve, 60, null));
        assertEquals(20, MultiEconomyManager.getBankBalance(this.steve.getOfflinePlayer(), "Main").doubleValue());
        assertEquals(40, economy().getBalance(this.steve.getOfflinePlayer()));

        // A bank holding exactly the amount covers it.
        assertEquals(true, withdraw(vault, this.steve, 20, null));
        assertEquals(0, MultiEconomyManager.getBankBalance(this.steve.getOfflinePlayer(), "Main").doubleValue());
        assertEquals(40, economy().getBalance(this.steve.getOfflinePlayer()));

        // Money in another bank neither counts nor covers: the economy pays.
        MultiEconomyManager.addBankBalance(this.steve.getOfflinePlayer(), BigDecimal.valueOf(30), "Other");
        assertEquals(40, balance(vault, this.steve, null));
        assertEquals(true, withdraw(vault, this.steve, 30, null));
        assertEquals(0, MultiEconomyManager.getBankBalance(this.steve.getOfflinePlayer(), "Main").doubleValue());
        assertEquals(10, economy().getBalance(this.steve.getOfflinePlayer()));
    }

    /**
     * The empty second column reaches the method as null, which marks vault as having no plugin to
     * disable.
     */
    @ParameterizedTest
    @CsvSource({"beasttoken, BeastTokens", "coinsengine, CoinsEngine", "ecobits, EcoBits", "playerpoints, PlayerPoints",
            "rivalcredits, RivalCredits", "rivalharvesterhoes, RivalHarvesterHoes", "tokenmanager, TokenManager",
            "ultraeconomy, UltraEconomy", "vault,"})
    void aCurrencyIsOffWhenItsSettingIsOffOrItsPluginIsMissing(String key, String plugin) throws ReflectiveOperationException {
        // The loaded currency's class supplies new, unloaded instances through its public
        // no-argument constructor.
        Class<? extends MCurrency> type = this.currencies.get(key).getClass();
        this.config.set("currencies." + key + ".enabled", false);
        assertEquals(null, this.load(type.getConstructor().newInstance()));
        // Vault checks no plugin; without an economy it unloads itself (tested below).
        if (plugin == null) return;
        this.config.set("currencies." + key + ".enabled", true);
        PluginManager plugins = Bukkit.getPluginManager();
        // The second column must equal each plugin's getName, since getPlugin looks plugins up by
        // that name.
        plugins.disablePlugin(plugins.getPlugin(plugin));
        assertEquals(null, this.load(type.getConstructor().newInstance()));
    }

    @Test
    void vaultUnloadsWithoutEconomyPaysByNameAndLogsARefusal() {
        List<String> logged = new ArrayList<>();
        // Logger.getLogger gives the same instance for a name, so this handler sees what the
        // currencies log through the Market logger Example.start gave MarketPlugin.
        Logger.getLogger("Market").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // Steve holds nothing in PlainEconomy yet, so 500 can't be paid: the answer is false plus
        // a logged message.
        assertEquals(false, withdraw(this.currencies.get("vault"), this.steve, 500, null));
        assertTrue(logged.contains("[Vault Currency] Insufficient funds"), logged.toString());

        // With use-name on, the new currency keys PlainEconomy by player name: the 10 shows under
        // "Steve" and not under his OfflinePlayer, yet the currency reads it back.
        this.config.set("currencies.vault.use-name", true);
        MCurrency byName = this.load(new VaultCurrency());
        assertEquals(true, deposit(byName, this.steve, 10, null));
        assertEquals(10, economy().getBalance("Steve"));
        assertEquals(0, economy().getBalance(this.steve.getOfflinePlayer()));
        assertEquals(10, balance(byName, this.steve, null));

        // With no plugin implementing Economy left, the registry finds none and the Vault currency
        // unloads itself in onLoad.
        Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("PlainEconomy"));
        assertEquals(null, this.load(new VaultCurrency()));
    }

    /**
     * The first and second columns are the ids the plugins were built with in Example.start; the
     * prefix is the one expected for the second.
     */
    @ParameterizedTest
    @CsvSource({"coinsengine, coins, gems, G", "ecobits, bits, crystals, K"})
    void coinsEngineAndEcoBitsFallBackToTheFirstCurrencyAndHaveDefaultPrefixes(String key, String first, String second, String prefix) {
        MCurrency currency = this.currencies.get(key);
        // An unknown id falls back to the first currency: the 5 lands in coins or bits and the
        // second stays at 0.
        assertEquals(true, deposit(currency, this.steve, 5, "unknown"));
        assertEquals(5, balance(currency, this.steve, first));
        assertEquals(0, balance(currency, this.steve, second));

        // Null and an empty id both give an empty prefix, while an unknown id gives the not-found
        // text.
        assertEquals(prefix, currency.getCurrencyPrefix(second));
        assertEquals("", currency.getCurrencyPrefix(null));
        assertEquals("", currency.getCurrencyPrefix(""));
        assertEquals("No prefix found!", currency.getCurrencyPrefix("unknown"));
    }

    /**
     * Both failures still call back, with 0 or false, so none of these calls runs out into null.
     */
    @Test
    void ultraEconomyAnswersZeroAndFalseForAnUnknownCurrencyOrAPlayerWithoutAccount() {
        MCurrency ultra = this.currencies.get("ultraeconomy");
        // A player who never joined has no account.
        MPlayer stranger = new MPlayer(new OfflinePlayer(UUID.randomUUID(), "Stranger"));
        assertEquals(0, balance(ultra, stranger, "dollars"));
        assertEquals(false, deposit(ultra, stranger, 5, "dollars"));
        assertEquals(false, withdraw(ultra, stranger, 5, "dollars"));

        // Steve has an account, so only the unknown currency name makes the calls after this fail.
        assertEquals(true, deposit(ultra, this.steve, 5, "dollars"));
        assertEquals(0, balance(ultra, this.steve, "unknown"));
        assertEquals(false, deposit(ultra, this.steve, 5, "unknown"));
        assertEquals(false, withdraw(ultra, this.steve, 5, "unknown"));
    }

    /**
     * Reads the TokenManager entry under this key, a UUID string or a name. The one-element array
     * carries the callback's value out of the lambda: the result is what it stored before get
     * returned, and errors are dropped.
     */
    private static OptionalLong tokens(String key) {
        OptionalLong[] tokens = new OptionalLong[1];
        ((TokenManagerPlugin) Bukkit.getPluginManager().getPlugin("TokenManager")).getDataManager().get(key, t -> tokens[0] = t, error -> {
        });
        return tokens[0];
    }

    @Test
    void tokenManagerKeysByUuidOrNameAsItsOnlineModeSaysAndDropsFractions() {
        for (String mode : new String[] {"true", "auto", "false"}) {
            // Each pass enables a new TokenManager with that online-mode setting and loads a new
            // currency against it.
            Bukkit.getPluginManager().enablePlugin(new TokenManagerPlugin(mode));
            // Depositing 2.9 stores 2 tokens: the fraction is dropped, not rounded up.
            assertEquals(true, deposit(this.load(new TokenManagerCurrency()), this.steve, 2.9, null));
            // The example's server runs in offline mode, which "auto" follows.
            String key = mode.equals("true") ? this.steve.getUUID().toString() : "Steve";
            assertEquals(OptionalLong.of(2), tokens(key), mode);
        }
        MCurrency points = this.currencies.get("playerpoints");
        // PlayerPoints also keeps whole points: 2.9 adds 2 and 1.4 takes 1, leaving 1.
        assertEquals(true, deposit(points, this.steve, 2.9, null));
        assertEquals(true, withdraw(points, this.steve, 1.4, null));
        assertEquals(1, balance(points, this.steve, null));
    }

    @Test
    void bankPlusBankTakesTheConfiguredBankInAnyCaseElseTheFirstAndIsOffWithoutBanks() {
        MCurrency vault = this.currencies.get("vault");
        // Two banks, First ahead of Main, so the configured bank can be told from the fallback.
        BankPlus bankPlus = new BankPlus("First", "Main");
        Bukkit.getPluginManager().enablePlugin(bankPlus);
        // MAIN matches Main regardless of case; unknown matches no bank and falls back to the
        // first, First. Each pass charges 5 to the bank it picks.
        for (String configured : new String[] {"MAIN", "unknown"}) {
            this.config.set("currencies.vault.banks.bankplus.bank", configured);
            new BankPlusBank(vault).withdraw(this.steve, 5, done -> {
            });
        }
        // Both banks went to -5.0 from nothing. Map.equals compares BigDecimal with equals, which
        // counts scale, so the stored values must be -5.0 rather than -5.
        assertEquals(Map.of("Main", BigDecimal.valueOf(-5.0), "First", BigDecimal.valueOf(-5.0)), bankPlus.getBalances(this.steve.getUUID()));

        // A BankPlus with no banks at all leaves BankPlusBank off.
        Bukkit.getPluginManager().enablePlugin(new BankPlus());
        assertFalse(new BankPlusBank(vault).isEnabled());
    }
}
