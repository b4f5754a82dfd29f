/*
 * Runs the company staff commands on a server seeded with two teams and three companies, then
 * checks each printed figure against what CompanyManager and TeamManager derive at the default BTC
 * sell price of 31500. The files are rewritten before every test, so no test sees another test's
 * changes.
 */
package com.velreza.megastocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompanyTest extends ServerTest {
    @BeforeEach
    void companiesAndTeamsFromAServerThatRanTheFullPlugin() throws Exception {
        write("data/teams.yml", "Diggers: {bank: 12000, fake-btc-vault: 0.5}\nCrafters: {bank: 3000.5, fake-btc-vault: 2}\n");
        // GRID has no status, so it reads as private; VOLT has no btc-reserve or public-shares, so
        // both read as 0.
        write("data/companies.yml", """
                ORE:
                  name: Ore Works
                  owner-name: Steve
                  type: mining_corp
                  status: public
                  treasury: 250000
                  btc-reserve: 4
                  reputation: 72
                  shares-sold: 400
                  public-shares: 1000
                  upgrades: {hq: 2, compliance: 1, marketing: 5, operations: 3, research: 4}
                  dividends-paid: 12000
                  dividend-rounds: 6
                  last-report: Record quarter from the deep mines.
                GRID: {name: Grid Power, type: energy_utility, treasury: 40000, btc-reserve: 1, reputation: 40, public-shares: 500}
                VOLT: {name: Volt Labs, status: public, treasury: 90000, reputation: 55, upgrades: {compliance: 1}}
                """);
    }

    @Test
    void auditPrintsTheCompanysOwnFigures() throws Exception {
        String out = run("stockadmin company list", "stockadmin company audit ore", "stockadmin company audit nope");
        // ORE's value is 250000 + 4 * 31500 = 376000 and GRID's is 40000 + 31500 = 71500;
        // readiness is (376000/500000 + 1 capped + 4/5) / 3 = 0.8507, shown as 85%, and
        // mining_corp prints as Mining Corp.
        assertShows(out, "ORE - Ore Works | Public | $376,000.00", "GRID - Grid Power | Private | $71,500.00",
                "Company audit: ORE - Ore Works", "Status: Public | CEO: Steve", "Treasury: $250,000.00 | BTC reserve: 4",
                "Type: Mining Corp | Risk: Low | Reputation: 72", "Value: $376,000.00 | IPO ready: 85% | Shares sold: 400/1000",
                "Upgrades: HQ 2, Compliance 1, Marketing 5, Ops 3, Research 4", "Dividends paid: $12,000.00 | Rounds: 6",
                "Report: Record quarter from the deep mines.", "Unknown company.");
    }

    @Test
    void statusFollowsApproveSuspendResumeAndDelist() throws Exception {
        String out = run("stockadmin stock list", "stockadmin company approve grid", "stockadmin stock list", "stockadmin company suspend GRID",
                "stockadmin company list");
        // Listed prices are value over public shares: ORE 376000 / 1000 = 376, and GRID once
        // approved 71500 / 500 = 143.
        assertShows(out, "ORE - Ore Works = $376.00", "Approved IPO for GRID.", "GRID - Grid Power = $143.00", "GRID - Grid Power | Public (Suspended)");
        out = run("stockadmin company resume grid", "stockadmin company delist volt", "stockadmin company suspend nope", "stockadmin company list", "stockadmin stock list");
        assertShows(out, "GRID - Grid Power | Public |", "Delisted company VOLT.", "Unknown company.", "VOLT - Volt Labs | Delisted");
        // Delisting removes VOLT's stock, so it leaves the stock list but stays in the company
        // list as Delisted.
        assertHides(out, "VOLT - Volt Labs =");
    }

    @Test
    void raisingTheIpoMinimumsLowersReadiness() throws Exception {
        String out = run("stockadmin price company minvalue 752000", "stockadmin company audit ORE", "stockadmin price company mintreasury 1000000",
                "stockadmin price company minbtc 8", "stockadmin company audit ORE", "stockadmin price company bogus 5");
        // With the value minimum at 752000, readiness is (0.5 + 1 + 0.8) / 3 = 77%; with treasury
        // 1000000 and BTC 8 minimums as well, it is (0.5 + 0.25 + 0.5) / 3 = 42%.
        assertShows(out, "IPO ready: 77%", "IPO ready: 42%", "Fields: create, ipo, minvalue, mintreasury, minbtc, withdrawcap");
    }

    @Test
    void riskFollowsReputationComplianceAndTreasury() throws Exception {
        String out = run("stockadmin company audit ORE", "stockadmin company audit VOLT", "stockadmin company audit GRID",
                "stockadmin price company mintreasury 30000", "stockadmin company audit GRID");
        // The score is reputation + 10 per compliance level + 20 at the treasury minimum: ORE
        // 72+10+20 = 102 (Low), VOLT 55+10 = 65 (Medium), GRID 40 (High), then 60 (Medium) once
        // its 40000 treasury meets a 30000 minimum.
        assertShows(out, "Risk: Low", "Risk: Medium", "Risk: High | Reputation: 40", "Risk: Medium | Reputation: 40");
    }

    @Test
    void resetEmptiesTeamsAndCompaniesAndTheirBackupBringsThemBack() throws Exception {
        assertShows(run("stockadmin reset companies", "stockadmin reset teams", "stockadmin debug"), "Teams: 0 | Companies: 0");
        // The backup taken before the companies reset predates the teams reset, so restoring it
        // brings both files back.
        String[] backups = file("backups").toFile().list((folder, name) -> name.startsWith("pre-reset-companies-"));
        assertShows(run("stockadmin reloadbackup " + backups[0], "stockadmin debug"), "Teams: 2 | Companies: 3");
    }

    @Test
    void reportsSumTeamsAndCompaniesFromTheirFiles() throws Exception {
        String out = run("stockadmin debug", "stockadmin economyreport");
        // Teams give 15000.5 + 2.5 * 31500 = 93750.5; company treasuries 250000 + 40000 + 90000 =
        // 380000 with 5 BTC give 380000 + 5 * 31500 = 537500.
        assertShows(out, "Teams: 2 | Companies: 3", "Team bank: $15,000.50 | Team BTC: 2.5 | Team value: $93,750.50",
                "Company treasuries: $380,000.00 | Company BTC: 5 | Company value: $537,500.00");
    }
}
