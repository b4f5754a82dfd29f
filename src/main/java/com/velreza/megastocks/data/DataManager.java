package com.velreza.megastocks.data;

import com.velreza.megastocks.MegaStocksPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The files under data/: players.yml (by UUID: name, fake-btc, shares by symbol), machines.yml (one key per placed
 * machine) and market.yml (stocks.SYMBOL and last-market-event).
 */
public final class DataManager {
    private final MegaStocksPlugin plugin;
    private final Map<UUID, PlayerData> players = new LinkedHashMap<>();
    private YamlConfiguration machines = new YamlConfiguration();
    private YamlConfiguration market = new YamlConfiguration();
    /** Player data changed since the last save; saveAll writes the players either way, since reset all changes them unmarked. */
    private boolean dirty;

    public DataManager(MegaStocksPlugin plugin) { this.plugin = plugin; }

    /** Replaces what is in memory with the files. */
    public void loadAll() {
        players.clear();
        YamlConfiguration file = YamlConfiguration.loadConfiguration(file("players.yml"));
        for (String key : file.getKeys(false)) {
            PlayerData data = new PlayerData(UUID.fromString(key), file.getString(key + ".name"));
            data.fakeBtc(file.getDouble(key + ".fake-btc"));
            ConfigurationSection shares = file.getConfigurationSection(key + ".shares");
            if (shares != null) for (String symbol : shares.getKeys(false)) data.shares().put(symbol, shares.getInt(symbol));
            players.put(data.uuid(), data);
        }
        machines = YamlConfiguration.loadConfiguration(file("machines.yml"));
        market = YamlConfiguration.loadConfiguration(file("market.yml"));
        dirty = false;
    }

    /** Writes all three files, the players whether or not they were marked dirty. */
    public void saveAll() {
        YamlConfiguration file = new YamlConfiguration();
        for (PlayerData data : players.values()) {
            String key = data.uuid().toString();
            file.set(key + ".name", data.name());
            file.set(key + ".fake-btc", data.fakeBtc());
            file.set(key + ".shares", data.shares());
        }
        save(file, "players.yml");
        save(machines, "machines.yml");
        save(market, "market.yml");
        dirty = false;
    }

    public void markDirty() { dirty = true; }

    public void backupTo(File folder) throws IOException { copyTo(folder, "players.yml", "machines.yml", "market.yml"); }

    public YamlConfiguration marketConfig() { return market; }

    public Collection<PlayerData> allPlayers() { return players.values(); }

    /** The player's data, created when new; the name is kept up to date. */
    public PlayerData player(UUID uuid, String name) {
        PlayerData data = players.computeIfAbsent(uuid, key -> new PlayerData(key, name));
        if (name != null) data.name(name);
        return data;
    }

    /** The ids of the placed machines. */
    public Set<String> machines() { return machines.getKeys(false); }

    /** A file under data/. */
    public File file(String name) { return new File(new File(plugin.getDataFolder(), "data"), name); }

    public void save(YamlConfiguration config, String name) {
        try {
            config.save(file(name));
        } catch (IOException ex) {
            plugin.getLogger().warning("Could not save data/" + name + ": " + ex.getMessage());
        }
    }

    /** Copies these files under data/ into a backup folder. */
    public void copyTo(File folder, String... names) throws IOException {
        for (String name : names) Files.copy(file(name).toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
