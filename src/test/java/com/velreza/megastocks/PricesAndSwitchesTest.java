/*
 * Checks the price, multiplier, toggle, preset, config and owner commands by what preview, audit
 * and the lists print afterwards. A final price is its base times its multipliers, so each test
 * sets one factor at a time and reads the product back.
 */
package com.velreza.megastocks;

import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;
import org.junit.jupiter.api.Test;

class PricesAndSwitchesTest extends ServerTest {
    @Test
    void reportsFollowVaultAndTheHackingSwitch() throws Exception {
        assertShows(run("stockadmin debug", "stockadmin audit"), "OP access: true | Owner access: true", "Stocks: 3",
                "BTC sell price: $31,500.00", "Vault economy: NOT FOUND (none)", "Fake hacking: ON");
        Economy bank = () -> "TestBank";
        // VaultHook looks the provider up on each call, so an economy registered mid-test shows in
        // the very next command, named by its getName.
        console.server().getServicesManager().register(Economy.class, bank);
        assertShows(run("stockadmin version", "stockadmin toggle system hacking off", "stockadmin audit"),
                "Vault: TestBank", "Vault economy: HOOKED (TestBank)", "Fake hacking: OFF");
        assertShows(run("stockadmin toggle system hacking on", "stockadmin audit"), "Fake hacking: ON");
    }

    @Test
    void multipliersAreSetEitherWayAndClampedToTheLimits() throws Exception {
        String out = run("stockadmin multiplier global 500", "stockadmin multiplier set miners 0", "stockadmin multiplier rewards 1.5",
                "stockadmin multiplier global lots", "stockadmin multiplier nosuch 2", "stockadmin multiplier list");
        // 500 is clamped down to 100 and 0 up to 0.01; both the plain and the set form are
        // accepted.
        assertShows(out, "Set multiplier global to 100.0x.", "Set multiplier miners to 0.01x.", "Multiplier must be a number.",
                "Unknown multiplier.", "global: 100.0x", "miners: 0.01x", "rewards: 1.5x");
    }

    @Test
    void previewShowsTheSumThatFinalPricesUse() throws Exception {
        String out = run("stockadmin price btc 40000", "stockadmin multiplier btc-sell-price 1.5", "stockadmin preview all",
                "stockadmin price machine basic_miner 1200", "stockadmin multiplier miners 2", "stockadmin preview machine basic_miner",
                "stockadmin price hardware gpu 100", "stockadmin multiplier hardware 3", "stockadmin price preview hardware gpu",
                "stockadmin price hardware nosuch 5", "stockadmin price machine basic_miner -1", "stockadmin price btc 0");
        // BTC 40000 * 1.5 = 60000; basic_miner 1200 * global 1 * machines 1 * miners 2 = 2400; gpu
        // 100 * hardware 3 = 300. A BTC price of 0 is refused as not positive.
        assertShows(out, "Final with multiplier: $40,000.00.", "BTC sell: $60,000.00 (base $40,000.00)", "Base override: $1,200.00",
                "Multipliers: global 1.0x, machines 1.0x, miners 2.0x", "Final price: $2,400.00 | Enabled: ON", "Final price: $300.00",
                "Unknown hardware or invalid price.", "Unknown machine or invalid price.", "Price must be positive.");
        // The price change is logged with the sender that made it.
        assertShows(Files.readString(file("data/admin-audit.log")), "CONSOLE set machine price basic_miner to 1200.0");
        // The backup made at the machine price change still holds miners at 1.0, since the miners
        // multiplier was raised only afterwards.
        assertShows(Files.readString(file("backups/pre-price-machine-basic_miner/config.yml")), "miners: 1.0");
    }

    @Test
    void teamAndCompanyCostsGoThroughTheirMultipliers() throws Exception {
        String out = run("stockadmin price team create 1000", "stockadmin multiplier teams 2", "stockadmin price company create 500",
                "stockadmin multiplier companies 3", "stockadmin price company ipo 100", "stockadmin multiplier ipo 4",
                "stockadmin price team create -5", "stockadmin preview all");
        // Team 1000 * 2 = 2000, company 500 * 3 = 1500, IPO 100 * 4 = 400; a team cost of -5 is
        // refused with a 0-or-higher rule.
        assertShows(out, "Price must be 0 or higher.", "Team create: $2,000.00", "Company create: $1,500.00 | IPO fee: $400.00");
    }

    @Test
    void togglesShowWhereTheyApply() throws Exception {
        String out = run("stockadmin toggle machine basic_miner off", "stockadmin preview machine basic_miner",
                "stockadmin toggle system teams off", "stockadmin toggle system stealing off", "stockadmin audit",
                "stockadmin toggle system nosuch on", "stockadmin toggle hardware gpu maybe", "stockadmin toggle machine nosuch off");
        // A disabled machine still shows its built-in 2500 price; only the Enabled flag changes.
        assertShows(out, "Final price: $2,500.00 | Enabled: OFF", "Teams enabled: OFF", "Machine stealing: OFF",
                "Unknown system.", "Use on/off, true/false, enable/disable.", "Unknown machine.");
    }

    @Test
    void presetsSetEveryMultiplier() throws Exception {
        String out = run("stockadmin preset list", "stockadmin preset prison", "stockadmin preset nosuch", "stockadmin multiplier list");
        // Every multiplier in the list is set by the one prison preset, each to its own value.
        assertShows(out, "Presets: stocktrader", "Applied preset prison.", "Unknown preset", "global: 5.0x", "machines: 4.0x",
                "hardware: 3.0x", "rewards: 2.0x", "repairs: 3.0x", "teams: 8.0x", "companies: 12.0x", "ipo: 10.0x", "btc-sell-price: 2.5x");
    }

    @Test
    void configSetStoresTypedValuesThatTheCodeReads() throws Exception {
        String out = run("stockadmin config set teams.create-cost 5000", "stockadmin config set machine.allow-player-stealing false",
                "stockadmin config get teams.create-cost", "stockadmin preview all", "stockadmin audit", "stockadmin config frob x");
        // 5000 and false are stored typed, so preview reads the number as the team cost and audit
        // reads the boolean as stealing off.
        assertShows(out, "Config teams.create-cost = 5000", "Team create: $5,000.00", "Machine stealing: OFF",
                "Usage: /stockadmin config <get|set> <path> [value]");
    }

    @Test
    void onceOwnersAreSetOtherOpsAreRefusedOwnerActions() throws Exception {
        String out = run("stockadmin owners add Alex", "op Steve", "op Alex", "as Steve stockadmin multiplier global 2",
                "as Steve stockadmin multiplier list", "as Alex stockadmin multiplier global 3", "stockadmin owners list");
        // Once the owner list has an entry, an OP not on it can still list multipliers but can't
        // change them.
        assertShows(out, "[Steve] [MegaStocks] Only configured MegaStocks owners can change this.", "[Steve] global: 1.0x",
                "[Alex] [MegaStocks] Set multiplier global to 3.0x.", "Configured MegaStocks owners: ");
        // Removing Alex empties the owner list, so any OP may change multipliers again.
        assertShows(run("stockadmin owners remove Alex", "as Steve stockadmin multiplier global 2"), "[Steve] [MegaStocks] Set multiplier global to 2.0x.");
    }
}
