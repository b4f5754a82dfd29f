/*
 * Exercises the stock commands, the fake BTC wallet, backups, restores, resets and the two reports
 * through typed commands on a test server. Several tests end a run with stop and then run again,
 * checking that what was saved on disk is what the next run reports.
 */
package com.velreza.megastocks;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class MarketAndBackupTest extends ServerTest {
    /**
     * Key for the player Alex wherever a test writes players.yml directly.
     */
    private static final String ALEX = "36532b5e-c442-3dbb-a24c-c7e55d0f979a";

    @Test
    void stocksAreCreatedPricedIconedSwitchedAndRemoved() throws Exception {
        // acme clashes with ACME because symbols are upper-cased before the check, 9X fails for
        // not starting with a letter, and A.B fails for its dot; the underscore in the name prints
        // as a space.
        String out = run("stockadmin stock create ACME 12.5 Acme_Rockets", "stockadmin stock create acme 3 Again", "stockadmin stock create 9X 3 Bad",
                "stockadmin stock create A.B 3 Bad", "stockadmin stock set acme 20", "stockadmin price stock ACME 21", "stockadmin stock set NOPE 2",
                "stockadmin stock icon ACME blue_ice", "stockadmin stock icon ACME dirt", "stockadmin toggle stock acme off", "stockadmin stock list");
        assertShows(out, "Created stock ACME.", "Could not create stock.", "Set stock ACME to $20.00.", "Unknown stock.",
                "Set stock ACME logo to BLUE_ICE.", "Unknown stock or material.", "ACME - Acme Rockets = $21.00 | enabled: OFF", "MEGA - ");
        // The icon is stored as the material's enum name, so blue_ice is kept as BLUE_ICE.
        assertShows(Files.readString(file("data/market.yml")), "icon: BLUE_ICE");
        out = run("stockadmin stock remove acme", "stockadmin stock remove acme", "stockadmin stock list");
        assertShows(out, "Removed stock ACME.", "Unknown stock.");
        assertHides(out, "Acme Rockets");
    }

    @Test
    void walletChangesAreKeptAcrossARestart() throws Exception {
        String out = run("stockadmin wallet add Alex 2.5", "stockadmin wallet take Alex 9", "stockadmin wallet set Alex 1.25",
                "stockadmin wallet add Alex -1", "stockadmin wallet give Alex 0.5", "stop");
        // Taking 9 from 2.5 leaves 0 rather than a negative balance, a negative add is refused
        // outright, and give adds like add, taking 1.25 to 1.75.
        assertShows(out, "Updated Alex fake BTC from 0 to 2.5.", "from 2.5 to 0.", "from 0 to 1.25.", "Amount must be 0 or higher.", "from 1.25 to 1.75.");
        // A fresh run after the stop still reports 1.75, so the wallet was saved to disk.
        assertShows(run("stockadmin economyreport"), "Loaded players: 1", "Player fake BTC: 1.75");
    }

    @Test
    void restoreBringsBackConfigPlayersMachinesAndMarket() throws Exception {
        write("data/machines.yml", "m1: {kind: basic_miner}\n");
        run("stockadmin wallet set Alex 2.5", "stockadmin backup before", "stockadmin wallet set Alex 7", "stockadmin stock create ACME 5 Acme",
                "stockadmin multiplier global 3", "stop");
        // Three machines are written after the stop, so only the restore can bring the count back
        // to 1.
        write("data/machines.yml", "m1: {kind: basic_miner}\nm2: {kind: power_wire}\nm3: {kind: gpu}\n");
        assertShows(run("stockadmin debug"), "Machines: 3");
        String out = run("stockadmin backups", "stockadmin reloadbackup nosuch", "stockadmin reloadbackup before", "stockadmin debug",
                "stockadmin economyreport", "stockadmin stock list");
        // The trailing space after 2.5 keeps the match from being the start of a longer number,
        // and the newline before ACME in the next check matches only a line that begins with it.
        assertShows(out, "before - /stockadmin reloadbackup before", "Backup not found.", "Restored backup before.", "Machines: 1",
                "Global multiplier: 1.0x", "Player fake BTC: 2.5 ", "MEGA - ");
        assertHides(out, "\nACME - ");
    }

    @Test
    void ownersRestoreByTypingReloadStockInChat() throws Exception {
        String out = run("stockadmin wallet set Alex 2", "stockadmin backup chat", "stockadmin wallet set Alex 9", "op Bob",
                "as Zed reload stock chat", "as Bob reload stock ", "as Bob reload stock nosuch", "as Bob /reload stock chat", "stockadmin economyreport");
        // Zed is never opped and is refused; Bob's empty name gets the usage line, and the form
        // with a leading slash still restores, bringing the wallet back to 2.
        assertShows(out, "[Zed] [MegaStocks] Only server OPs", "[Bob] [MegaStocks] Usage: /reload stock <backup-name>",
                "[Bob] [MegaStocks] Backup not found.", "[Bob] [MegaStocks] Restored MegaStocks backup chat.", "Player fake BTC: 2 ");
    }

    @Test
    void reloadReadsTheConfigEditedOnDisk() throws Exception {
        run("stockadmin version");
        Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace("btc-sell-price: 31500", "btc-sell-price: 20000"));
        assertShows(run("stockadmin reload", "stockadmin preview all"), "Reloaded MegaStocks config", "BTC sell: $20,000.00");
    }

    @Test
    void eachResetTargetClearsItsPartAfterABackup() throws Exception {
        write("data/players.yml", ALEX + ": {name: Alex, fake-btc: 3, shares: {MEGA: 2}}\nc0ffee00-0000-3000-8000-000000000000: {name: Kim, fake-btc: 4}\n");
        // Resetting Alex leaves only Kim's 4 BTC and clears Alex's 2 MEGA shares, so 0 shares are
        // held.
        String out = run("stockadmin stock create ACME 5 Acme", "stockadmin reset player", "stockadmin reset player Alex", "stockadmin economyreport");
        assertShows(out, "Usage: /stockadmin reset player <player>", "Reset complete for player.", "Player fake BTC: 4 ", "Shares held: 0");
        out = run("stockadmin reset stocks", "stockadmin stock list", "stockadmin audit", "stockadmin reset all", "stockadmin economyreport", "stockadmin reset nosuch");
        assertHides(out, "\nACME - ");
        // MEGA is listed again after the stocks reset while ACME is gone, and each reset target
        // leaves its own pre-reset backup.
        assertShows(out, "MEGA - ", "Last market event: Market reset by staff.", "Player fake BTC: 0 ", "Unknown reset target: nosuch");
        assertShows(String.join(" ", file("backups").toFile().list()), "pre-reset-player-", "pre-reset-stocks-", "pre-reset-all-");
    }

    @Test
    void reportsCountPlayersMachinesSharesAndTheirValue() throws Exception {
        write("data/players.yml", ALEX + ": {name: Alex, fake-btc: 1.5, shares: {MEGA: 10, BTCM: 4, GONE: 7}}\n");
        write("data/machines.yml", "m1: {kind: basic_miner}\nm2: {kind: coal_generator}\n");
        String out = run("stockadmin debug", "stockadmin economyreport");
        // 1.5 BTC at 31500 is 47250; stock value is 10 * 100 for MEGA plus 4 * 50 for BTCM = 1200,
        // since unlisted GONE counts nothing, though its 7 shares still make 21 held.
        assertShows(out, "Players loaded: 1 | Machines: 2", "Player fake BTC: 1.5 (~$47,250.00)", "Player stock value: $1,200.00 | Shares held: 21");
    }
}
