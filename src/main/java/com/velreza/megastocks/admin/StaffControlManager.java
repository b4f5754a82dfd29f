/*
 * Gives staff commands their permission checks, config-backed price multipliers and feature
 * toggles, plus backups, restores, resets and presets of the plugin's saved state. Every setter
 * writes into the plugin config under staff-control, saves it, and appends a line to
 * data/admin-audit.log through audit. Backup saves the player, team and company stores first, then
 * copies their files plus config.yml into backups/<name>. Restore and reset each take a backup of
 * their own before they change anything, so the state just before them can be recovered under a
 * pre-restore or pre-reset name.
 */
package com.velreza.megastocks.admin;

import com.velreza.megastocks.MegaStocksPlugin;
import com.velreza.megastocks.data.PlayerData;
import com.velreza.megastocks.item.HardwareKind;
import com.velreza.megastocks.machine.MachineKind;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class StaffControlManager {
    private final MegaStocksPlugin plugin;
    /**
     * Stamps for generated backup names hold only digits and one hyphen, so cleanBackupName leaves
     * them unchanged, and names with the same prefix sort newest-first in backupNames.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
    private static final DateTimeFormatter LOG_STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public StaffControlManager(MegaStocksPlugin plugin) { this.plugin = plugin; }

    public boolean canOpen(CommandSender sender) {
        return sender instanceof ConsoleCommandSender || sender.isOp();
    }

    /**
     * Console always passes and any other non-player sender fails. An empty owner list falls back
     * to OP status; otherwise an entry matches either the UUID string or the player name, ignoring
     * case.
     */
    public boolean isOwner(CommandSender sender) {
        if (sender instanceof ConsoleCommandSender) return true;
        if (!(sender instanceof Player player)) return false;
        List<String> owners = plugin.getConfig().getStringList("staff-control.owner-uuids");
        if (owners.isEmpty()) return player.isOp();
        String uuid = player.getUniqueId().toString();
        for (String owner : owners) if (owner.equalsIgnoreCase(uuid) || owner.equalsIgnoreCase(player.getName())) return true;
        return false;
    }

    public boolean requireOpen(CommandSender sender) {
        if (canOpen(sender)) return true;
        plugin.msg().send(sender, "&cOnly server OPs can use &e/stockadmin&c.");
        return false;
    }

    /**
     * The OP check runs first, so a non-OP gets the OP message rather than the owner message;
     * either failure sends exactly one message.
     */
    public boolean requireOwner(CommandSender sender) {
        if (!requireOpen(sender)) return false;
        if (isOwner(sender)) return true;
        plugin.msg().send(sender, "&cOnly configured MegaStocks owners can change this. Ask an owner to add you under &estaff-control.owner-uuids&c.");
        return false;
    }

    /**
     * A missing key reads as 1.0, and NaN or infinite values also become 1.0 before clamping into
     * the configured limits; with the default limits a stored 250 returns 100 and a stored 0
     * returns 0.01. If min is set above max, the result is always min.
     */
    public double multiplier(String key) {
        double min = plugin.getConfig().getDouble("staff-control.multiplier-limits.min", 0.01);
        double max = plugin.getConfig().getDouble("staff-control.multiplier-limits.max", 100.0);
        double value = plugin.getConfig().getDouble("staff-control.multipliers." + key, 1.0);
        if (Double.isNaN(value) || Double.isInfinite(value)) value = 1.0;
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Same rules as multiplier, applied to a value before it is stored rather than after it is
     * read.
     */
    public double sanitizeMultiplier(double value) {
        double min = plugin.getConfig().getDouble("staff-control.multiplier-limits.min", 0.01);
        double max = plugin.getConfig().getDouble("staff-control.multiplier-limits.max", 100.0);
        if (Double.isNaN(value) || Double.isInfinite(value)) return 1.0;
        return Math.max(min, Math.min(max, value));
    }

    public void setMultiplier(String key, double value, CommandSender actor) {
        double safe = sanitizeMultiplier(value);
        // The old value is read raw, without clamping, so the audit line shows exactly what was
        // stored before.
        double old = plugin.getConfig().getDouble("staff-control.multipliers." + key, 1.0);
        plugin.getConfig().set("staff-control.multipliers." + key, safe);
        plugin.saveConfig();
        audit(actor, "set multiplier " + key + " from " + old + " to " + safe);
    }

    /**
     * A negative base counts as 0. Each listed key's multiplier is applied in turn and global once
     * at the end: base 100 with machines at 1.5 and global at 2 gives 100 × 1.5 × 2 = 300.
     */
    public double applyPriceMultipliers(double base, String... keys) {
        double out = Math.max(0.0, base);
        for (String key : keys) out *= multiplier(key);
        out *= multiplier("global");
        return Math.max(0.0, out);
    }

    /**
     * A null kind counts as disabled, while a kind with no config entry counts as enabled.
     */
    public boolean machineEnabled(MachineKind kind) {
        if (kind == null) return false;
        return plugin.getConfig().getBoolean("staff-control.enabled.machines." + kind.id(), true);
    }

    public boolean hardwareEnabled(HardwareKind kind) {
        if (kind == null) return false;
        return plugin.getConfig().getBoolean("staff-control.enabled.hardware." + kind.id(), true);
    }

    public boolean stockEnabled(String symbol) {
        if (symbol == null) return false;
        // The symbol is upper-cased so lookups match config keys no matter how the caller wrote
        // it.
        return plugin.getConfig().getBoolean("staff-control.enabled.stocks." + symbol.toUpperCase(Locale.ROOT), true);
    }

    public boolean systemEnabled(String system) {
        // Unlike the other toggles, a null system name counts as enabled; names are lower-cased
        // before lookup.
        if (system == null) return true;
        return plugin.getConfig().getBoolean("staff-control.enabled.systems." + system.toLowerCase(Locale.ROOT), true);
    }

    /**
     * The path is a full config path used as given; the old value defaults to true to match the
     * getters above.
     */
    public void setEnabled(String path, boolean enabled, CommandSender actor) {
        boolean old = plugin.getConfig().getBoolean(path, true);
        plugin.getConfig().set(path, enabled);
        plugin.saveConfig();
        audit(actor, "set " + path + " from " + old + " to " + enabled);
    }

    public String backup(String requestedName, CommandSender actor) throws IOException {
        // Stores are saved first so the copied files include in-memory changes.
        plugin.data().saveAll();
        plugin.teams().saveAll();
        plugin.companies().saveAll();
        File backups = backupsFolder();
        if (!backups.exists()) backups.mkdirs();
        String name = cleanBackupName(requestedName);
        // A name that cleans to empty gets a timestamped default; the returned name can differ
        // from the one requested.
        if (name == null || name.isBlank()) name = "backup-" + LocalDateTime.now().format(STAMP);
        File folder = new File(backups, name);
        // An existing folder with the same name is reused rather than rejected.
        if (!folder.exists()) folder.mkdirs();
        plugin.data().backupTo(folder);
        plugin.teams().backupTo(folder);
        plugin.companies().backupTo(folder);
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        if (configFile.exists()) Files.copy(configFile.toPath(), new File(folder, "config.yml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        audit(actor, "created backup " + name);
        return name;
    }

    /**
     * Returns false with no side effects when the name cleans to blank or no such folder exists.
     * Otherwise the pre-restore backup is taken before any file is copied, so if that throws,
     * nothing has been overwritten yet.
     */
    public boolean restoreBackup(String requestedName, CommandSender actor) throws IOException {
        String name = cleanBackupName(requestedName);
        if (name == null || name.isBlank()) return false;
        File folder = new File(backupsFolder(), name);
        if (!folder.isDirectory()) return false;
        backup("pre-restore-" + LocalDateTime.now().format(STAMP), actor);
        File dataDir = new File(plugin.getDataFolder(), "data");
        if (!dataDir.exists()) dataDir.mkdirs();
        restoreFile(folder, "config.yml", plugin.getDataFolder());
        restoreFile(folder, "machines.yml", dataDir);
        restoreFile(folder, "players.yml", dataDir);
        restoreFile(folder, "market.yml", dataDir);
        restoreFile(folder, "teams.yml", dataDir);
        restoreFile(folder, "companies.yml", dataDir);
        // Config is reloaded before the stores, and companies are loaded before their public
        // stocks are synced into the market.
        plugin.reloadConfig();
        plugin.data().loadAll();
        plugin.teams().loadAll();
        plugin.companies().loadAll();
        plugin.market().ensureDefaultMarket();
        plugin.companies().syncAllPublicStocks();
        audit(actor, "restored backup " + name);
        return true;
    }

    private void restoreFile(File sourceFolder, String fileName, File targetFolder) throws IOException {
        File source = new File(sourceFolder, fileName);
        // A file absent from the backup is skipped, leaving the current copy in place.
        if (!source.exists()) return;
        Files.copy(source.toPath(), new File(targetFolder, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Lists only subfolders, sorted in reverse string order, so timestamped names sharing a prefix
     * come newest first.
     */
    public List<String> backupNames() {
        File backups = backupsFolder();
        if (!backups.isDirectory()) return List.of();
        File[] files = backups.listFiles(File::isDirectory);
        if (files == null) return List.of();
        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());
        names.sort(Comparator.reverseOrder());
        return names;
    }

    public void reset(String target, String extra, CommandSender actor) throws IOException {
        // The backup name uses the target as typed, before lower-casing; an unknown target still
        // gets a backup before the exception below.
        backup("pre-reset-" + cleanBackupName(target) + "-" + LocalDateTime.now().format(STAMP), actor);
        target = target.toLowerCase(Locale.ROOT);
        File dataDir = new File(plugin.getDataFolder(), "data");
        if (!dataDir.exists()) dataDir.mkdirs();
        switch (target) {
            case "stocks", "market" -> {
                // Dropping the stocks section and then calling ensureDefaultMarket rebuilds the
                // default market from nothing.
                plugin.data().marketConfig().set("stocks", null);
                plugin.data().marketConfig().set("last-market-event", "Market reset by staff.");
                plugin.market().ensureDefaultMarket();
                plugin.data().saveAll();
            }
            case "teams" -> {
                // An empty YAML file is written over the data and then reloaded so the in-memory
                // store matches the empty file.
                new YamlConfiguration().save(new File(dataDir, "teams.yml"));
                plugin.teams().loadAll();
            }
            case "companies" -> {
                new YamlConfiguration().save(new File(dataDir, "companies.yml"));
                plugin.companies().loadAll();
                plugin.market().ensureDefaultMarket();
                plugin.companies().syncAllPublicStocks();
            }
            case "player" -> resetPlayer(extra);
            // Clears stocks, empties team and company files, and zeroes every loaded player's
            // balance and shares; players are saved before teams and companies are reloaded from
            // the empty files.
            case "all" -> {
                plugin.data().marketConfig().set("stocks", null);
                new YamlConfiguration().save(new File(dataDir, "teams.yml"));
                new YamlConfiguration().save(new File(dataDir, "companies.yml"));
                for (PlayerData playerData : plugin.data().allPlayers()) {
                    playerData.fakeBtc(0.0);
                    playerData.shares().clear();
                }
                plugin.data().saveAll();
                plugin.teams().loadAll();
                plugin.companies().loadAll();
                plugin.market().ensureDefaultMarket();
            }
            default -> throw new IOException("Unknown reset target: " + target);
        }
        // Reached only when the chosen branch finished without throwing.
        audit(actor, "reset " + target + (extra == null ? "" : " " + extra));
    }

    private void resetPlayer(String name) throws IOException {
        if (name == null || name.isBlank()) throw new IOException("Missing player name.");
        // Resolves by name through the server; if the server knows no name for that UUID, the
        // typed name is used.
        OfflinePlayer offline = plugin.getServer().getOfflinePlayer(name);
        PlayerData data = plugin.data().player(offline.getUniqueId(), offline.getName() == null ? name : offline.getName());
        data.fakeBtc(0.0);
        data.shares().clear();
        // Marked dirty so the following saveAll writes the cleared player.
        plugin.data().markDirty();
        plugin.data().saveAll();
    }

    /**
     * An unknown preset throws before any value is written. Presets set nine of the multiplier
     * keys; the others, such as miners or stocks, keep their current values. Values are stored
     * without clamping, but multiplier clamps them when read.
     */
    public void applyPreset(String preset, CommandSender actor) {
        String p = preset.toLowerCase(Locale.ROOT);
        switch (p) {
            case "casual" -> {
                setPresetValues(0.65, 0.75, 0.75, 1.35, 0.75, 0.75, 0.75, 0.75, 1.25);
            }
            case "normal" -> {
                setPresetValues(1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00);
            }
            case "hardcore" -> {
                setPresetValues(2.50, 2.50, 2.00, 0.65, 2.00, 3.00, 3.50, 3.00, 0.75);
            }
            case "stocktrader", "stocks" -> {
                setPresetValues(1.00, 1.15, 1.10, 1.00, 1.00, 1.00, 1.15, 1.10, 0.85);
            }
            case "skyblock" -> {
                setPresetValues(1.40, 1.25, 1.15, 0.85, 1.20, 1.40, 2.00, 1.80, 0.90);
            }
            case "prison" -> {
                setPresetValues(5.00, 4.00, 3.00, 2.00, 3.00, 8.00, 12.00, 10.00, 2.50);
            }
            case "op" -> {
                setPresetValues(0.25, 0.25, 0.25, 5.00, 0.25, 0.50, 0.50, 0.50, 4.00);
            }
            default -> throw new IllegalArgumentException("Unknown preset");
        }
        // One save after all nine values are set.
        plugin.saveConfig();
        audit(actor, "applied preset " + p);
    }

    /**
     * Argument order maps one-to-one onto the nine keys set below.
     */
    private void setPresetValues(double global, double machines, double hardware, double rewards, double repairs, double teams, double companies, double ipo, double btcSell) {
        plugin.getConfig().set("staff-control.multipliers.global", global);
        plugin.getConfig().set("staff-control.multipliers.machines", machines);
        plugin.getConfig().set("staff-control.multipliers.hardware", hardware);
        plugin.getConfig().set("staff-control.multipliers.rewards", rewards);
        plugin.getConfig().set("staff-control.multipliers.repairs", repairs);
        plugin.getConfig().set("staff-control.multipliers.teams", teams);
        plugin.getConfig().set("staff-control.multipliers.companies", companies);
        plugin.getConfig().set("staff-control.multipliers.ipo", ipo);
        plugin.getConfig().set("staff-control.multipliers.btc-sell-price", btcSell);
    }

    /**
     * Trims, replaces each character outside letters, digits, underscore, dot and hyphen with a
     * hyphen, collapses runs of hyphens, and cuts to 64 characters: " my backup!! " becomes
     * "my-backup-". A null input returns null.
     */
    public String cleanBackupName(String raw) {
        if (raw == null) return null;
        String clean = raw.trim().replaceAll("[^A-Za-z0-9_.-]", "-");
        clean = clean.replaceAll("-+", "-");
        if (clean.length() > 64) clean = clean.substring(0, 64);
        return clean;
    }

    public File backupsFolder() { return new File(plugin.getDataFolder(), "backups"); }

    /**
     * A null actor is logged as SYSTEM. The file is opened in append mode, and I/O errors only
     * produce a warning, so auditing never fails the action that called it.
     */
    public void audit(CommandSender actor, String action) {
        String name = actor == null ? "SYSTEM" : actor.getName();
        String line = "[" + LocalDateTime.now().format(LOG_STAMP) + "] " + name + " " + action + System.lineSeparator();
        try {
            File dataDir = new File(plugin.getDataFolder(), "data");
            if (!dataDir.exists()) dataDir.mkdirs();
            try (FileWriter writer = new FileWriter(new File(dataDir, "admin-audit.log"), true)) { writer.write(line); }
        } catch (IOException ex) {
            plugin.getLogger().warning("Could not write admin audit log: " + ex.getMessage());
        }
    }

    /**
     * setMultiplier and multiplier accept any key, not only the ones listed here.
     */
    public List<String> multiplierKeys() {
        return List.of("global", "machines", "miners", "generators", "wires", "cooling", "stations", "storage", "hardware", "repairs", "stocks", "teams", "companies", "ipo", "rewards", "btc-sell-price");
    }

    public List<String> systemKeys() {
        return List.of("teams", "companies", "ipo", "mining-empires", "stock-first-mode", "hacking", "stealing", "market", "stock-trading", "machine-shop", "hardware-shop", "beginner-guide", "bedrock-commands");
    }
}
