package com.velreza.megastocks.company;

import com.velreza.megastocks.MegaStocksPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Companies, founded in game and kept in data/companies.yml by ticker, with the staff decisions on them and the figures
 * that staff judge them by. A public company has its ticker listed as a stock.
 */
public final class CompanyManager {
    private static final String FILE = "companies.yml";
    private final MegaStocksPlugin plugin;
    private YamlConfiguration config = new YamlConfiguration();

    public CompanyManager(MegaStocksPlugin plugin) { this.plugin = plugin; }

    public void loadAll() { config = YamlConfiguration.loadConfiguration(plugin.data().file(FILE)); }

    public void saveAll() { plugin.data().save(config, FILE); }

    public void backupTo(File folder) throws IOException { plugin.data().copyTo(folder, FILE); }

    public List<CompanyData> companies() {
        List<CompanyData> out = new ArrayList<>();
        for (String ticker : config.getKeys(false)) out.add(read(ticker));
        return out;
    }

    public int companyCount() { return config.getKeys(false).size(); }

    /** The company with that ticker in any case, or null. */
    public CompanyData company(String ticker) {
        for (String key : config.getKeys(false)) if (key.equalsIgnoreCase(ticker)) return read(key);
        return null;
    }

    /** The company goes public and its stock is listed. */
    public boolean approve(String ticker) {
        if (!change(ticker, "status", "public")) return false;
        syncAllPublicStocks();
        return true;
    }

    public boolean suspend(String ticker, boolean on) { return change(ticker, "suspended", on); }

    /** The company leaves the market, and its stock with it. */
    public boolean delist(String ticker) {
        if (!change(ticker, "status", "delisted")) return false;
        plugin.market().removeStock(ticker);
        return true;
    }

    /** The treasury plus the BTC reserve at the current BTC sell price. */
    public double companyValue(CompanyData company) {
        return company.treasuryMoney() + company.fakeBtcReserve() * plugin.machines().currentBtcSellPrice();
    }

    /** mining_corp becomes Mining Corp. */
    public String niceType(String type) {
        StringBuilder out = new StringBuilder();
        for (String word : type.split("_")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return out.toString();
    }

    /** Low, Medium or High, from reputation, ten points a compliance level and twenty for a treasury at the IPO minimum. */
    public String riskRating(CompanyData company) {
        double score = company.reputationScore() + company.complianceLevel() * 10
                + (company.treasuryMoney() >= plugin.getConfig().getDouble("companies.ipo-min-treasury", 100000) ? 20 : 0);
        return score >= 90 ? "Low" : score >= 60 ? "Medium" : "High";
    }

    /** 0 to 100: how far value, treasury and BTC reserve reach their IPO minimums, a third each. */
    public int ipoReadinessScore(CompanyData company) {
        double reached = reached(companyValue(company), "companies.ipo-min-company-value", 500000)
                + reached(company.treasuryMoney(), "companies.ipo-min-treasury", 100000)
                + reached(company.fakeBtcReserve(), "companies.ipo-min-btc-reserve", 5);
        return (int) Math.round(reached / 3 * 100);
    }

    /** Lists the stock of each public company that has none, at its value per public share. */
    public void syncAllPublicStocks() {
        for (CompanyData company : companies()) {
            if (!company.isPublic() || plugin.market().stock(company.ticker()) != null) continue;
            plugin.market().createStock(company.ticker(), company.name(), Math.max(1, companyValue(company) / Math.max(1, company.publicShares())));
        }
    }

    private double reached(double have, String minimumPath, double fallback) {
        double minimum = plugin.getConfig().getDouble(minimumPath, fallback);
        return minimum <= 0 ? 1 : Math.max(0, Math.min(1, have / minimum));
    }

    private boolean change(String ticker, String field, Object value) {
        CompanyData company = company(ticker);
        if (company == null) return false;
        config.set(company.ticker() + "." + field, value);
        saveAll();
        return true;
    }

    private CompanyData read(String ticker) {
        ConfigurationSection c = config.getConfigurationSection(ticker);
        return new CompanyData(ticker, c.getString("name", ticker), c.getString("owner-name", "unknown"), c.getString("type", "startup"),
                c.getString("status", "private"), c.getBoolean("suspended", false), c.getDouble("treasury"), c.getDouble("btc-reserve"),
                c.getDouble("reputation", 50), c.getInt("shares-sold"), c.getInt("public-shares"), c.getInt("upgrades.hq"),
                c.getInt("upgrades.compliance"), c.getInt("upgrades.marketing"), c.getInt("upgrades.operations"), c.getInt("upgrades.research"),
                c.getDouble("dividends-paid"), c.getInt("dividend-rounds"), c.getString("last-report", "No report filed yet."));
    }
}
