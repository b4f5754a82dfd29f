package com.velreza.megastocks.team;

import com.velreza.megastocks.MegaStocksPlugin;
import com.velreza.megastocks.data.PlayerData;
import com.velreza.megastocks.market.StockData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

/** Teams, founded in game and kept in data/teams.yml by name (bank, fake-btc-vault), and what holdings are worth. */
public final class TeamManager {
    private static final String FILE = "teams.yml";
    private final MegaStocksPlugin plugin;
    private YamlConfiguration config = new YamlConfiguration();

    public TeamManager(MegaStocksPlugin plugin) { this.plugin = plugin; }

    public void loadAll() { config = YamlConfiguration.loadConfiguration(plugin.data().file(FILE)); }

    public void saveAll() { plugin.data().save(config, FILE); }

    public void backupTo(File folder) throws IOException { plugin.data().copyTo(folder, FILE); }

    public List<TeamData> teams() {
        List<TeamData> out = new ArrayList<>();
        for (String name : config.getKeys(false)) out.add(new TeamData(name, config.getDouble(name + ".bank"), config.getDouble(name + ".fake-btc-vault")));
        return out;
    }

    public int teamCount() { return config.getKeys(false).size(); }

    /** The bank plus the vault at the current BTC sell price. */
    public double teamValue(TeamData team) { return team.bank() + team.fakeBtcVault() * plugin.machines().currentBtcSellPrice(); }

    /** The player's shares at current stock prices; shares of a stock no longer listed count nothing. */
    public double stockValue(PlayerData data) {
        double value = 0;
        for (Map.Entry<String, Integer> held : data.shares().entrySet()) {
            StockData stock = plugin.market().stock(held.getKey());
            if (stock != null) value += stock.price() * held.getValue();
        }
        return value;
    }
}
