package com.velreza.megastocks.market;

import com.velreza.megastocks.MegaStocksPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The stock market, kept under stocks.SYMBOL (name, price, icon) in market.yml. It reads the data manager's market
 * file each time and keeps no copy, since resets and restores replace that file.
 */
public final class MarketManager {
    private static final Pattern SYMBOL = Pattern.compile("[A-Z][A-Z0-9]{0,5}");
    private final MegaStocksPlugin plugin;

    public MarketManager(MegaStocksPlugin plugin) { this.plugin = plugin; }

    /** Seeds the default stocks when the market has none. */
    public void ensureDefaultMarket() {
        if (!stocks().isEmpty()) return;
        createStock("MEGA", "MegaStocks Index", 100);
        createStock("BTCM", "BTC Miners Inc", 50);
        createStock("GPUX", "GPU Foundry", 75);
    }

    public List<StockData> stocks() {
        ConfigurationSection section = config().getConfigurationSection("stocks");
        List<StockData> out = new ArrayList<>();
        if (section == null) return out;
        for (String symbol : section.getKeys(false)) {
            out.add(new StockData(symbol, section.getString(symbol + ".name", symbol), section.getDouble(symbol + ".price")));
        }
        return out;
    }

    /** The stock with that symbol in any case, or null. */
    public StockData stock(String symbol) {
        for (StockData stock : stocks()) if (stock.symbol().equalsIgnoreCase(symbol)) return stock;
        return null;
    }

    /** False when the symbol is taken or not 1 to 6 letters and digits starting with a letter. */
    public boolean createStock(String symbol, String name, double price) {
        String key = symbol.toUpperCase(Locale.ROOT);
        if (!SYMBOL.matcher(key).matches() || stock(key) != null) return false;
        config().set("stocks." + key + ".name", name);
        config().set("stocks." + key + ".price", price);
        config().set("stocks." + key + ".icon", Material.EMERALD.name());
        plugin.data().saveAll();
        return true;
    }

    public boolean setStockPrice(String symbol, double price) { return change(symbol, ".price", price); }

    /** False for an unknown stock or material. */
    public boolean setStockIcon(String symbol, String material) {
        Material icon = Material.matchMaterial(material);
        return icon != null && change(symbol, ".icon", icon.name());
    }

    public boolean removeStock(String symbol) { return change(symbol, "", null); }

    public String lastMarketEvent() { return config().getString("last-market-event", "None yet."); }

    private boolean change(String symbol, String field, Object value) {
        StockData stock = stock(symbol);
        if (stock == null) return false;
        config().set("stocks." + stock.symbol() + field, value);
        plugin.data().saveAll();
        return true;
    }

    private YamlConfiguration config() { return plugin.data().marketConfig(); }
}
