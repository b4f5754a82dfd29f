package com.velreza.megastocks.admin;

import com.velreza.megastocks.MegaStocksPlugin;
import com.velreza.megastocks.company.CompanyData;
import com.velreza.megastocks.data.PlayerData;
import com.velreza.megastocks.item.HardwareKind;
import com.velreza.megastocks.machine.MachineKind;
import com.velreza.megastocks.market.StockData;
import com.velreza.megastocks.team.TeamData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Handles /stockadmin. Every subcommand needs OP access. Changes to prices, config, stocks,
 * companies, wallets or owners also need owner access, and most take a named backup first.
 */
public final class StockAdminCommand implements CommandExecutor, TabCompleter {
    private final MegaStocksPlugin plugin;

    public StockAdminCommand(MegaStocksPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every subcommand, help included, requires OP access first. Owner checks happen inside
        // the individual handlers, so read-only views stay open to any OP.
        if (!plugin.staff().requireOpen(sender)) return true;

        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            help(sender, label);
            return true;
        }

        String sub = args[0].toLowerCase(Locale.ROOT);
        try {
            switch (sub) {
                case "guide", "menu", "control" -> help(sender, label);
                case "version" -> version(sender);
                case "debug" -> debug(sender);
                case "audit" -> audit(sender);
                case "economy", "economyreport", "report" -> economyReport(sender);

                case "multipliers", "multiplier", "multi" -> multipliers(sender, args);
                case "price", "prices" -> prices(sender, args);
                case "preview", "pricepreview" -> pricePreview(sender, args);
                case "toggle", "toggles", "enable", "disable" -> toggle(sender, args);

                case "preset", "presets" -> preset(sender, args);
                case "config", "setting", "settings" -> config(sender, args);
                case "backup", "save" -> backup(sender, args);
                case "backups", "saves" -> backups(sender);
                case "reloadbackup", "restore", "loadbackup" -> reloadBackup(sender, args);
                case "reload", "reloadconfig" -> reloadConfig(sender);

                case "stock", "stocks" -> stock(sender, args);
                case "company", "companies" -> company(sender, args);
                case "reset", "wipe" -> reset(sender, args);
                case "wallet", "bitcoin", "btc" -> wallet(sender, args);
                case "owner", "owners" -> owners(sender, args);
                default -> plugin.msg().send(sender, "&cUnknown /stockadmin command. Use &e/" + label + " help&c.");
            }
        } catch (IllegalArgumentException ex) {
            // Carries the IllegalArgumentException from parseToggle and from anything else thrown
            // inside a handler. onCommand always returns true, so Bukkit never prints the
            // plugin.yml usage text.
            plugin.msg().send(sender, "&c" + ex.getMessage());
        } catch (IOException ex) {
            plugin.msg().send(sender, "&cFile error: " + ex.getMessage());
        }
        return true;
    }

    /**
     * The version text here is fixed. version() reads the real plugin version.
     */
    private void help(CommandSender sender, String label) {
        plugin.msg().send(sender, "&6&lMegaStocks Staff Control &8- &ev5.5 stock-first admin command");
        sender.sendMessage(plugin.msg().color("&7Only OPs can open this. Owner-only actions use &estaff-control.owner-uuids&7."));

        sender.sendMessage(plugin.msg().color("&e/" + label + " price <btc|machine|hardware|team|company|stock> ... &7- Set prices."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " multiplier <key> <amount> &7- Scale whole economy sections evenly."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " preview [machine|hardware] [id] &7- Show base price -> final price math."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " toggle <system|machine|hardware|stock> <id> <on|off> &7- Enable/disable cleanly."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " preset <stocktrader|casual|normal|hardcore|skyblock|prison|op> &7- Apply balance presets."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " config <get|set> <path> [value] &7- Advanced owner config editor."));

        sender.sendMessage(plugin.msg().color("&e/" + label + " stock <create|set|icon|remove|list> ... &7- Staff stock controls."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " company <approve|suspend|resume|delist|audit|list> ... &7- Company controls."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " backup [name] &7- Save config/data backup."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " reloadbackup <name> &7- Restore backup. Also: &f/reload stock <name>"));
        sender.sendMessage(plugin.msg().color("&e/" + label + " reset <stocks|teams|companies|player|all> [player] &7- Dangerous reset."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " wallet <add|take|set> <player> <btc> &7- Adjust fake BTC."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " owners <list|add|remove> [player] &7- Owner-only staff control owners."));
        sender.sendMessage(plugin.msg().color("&e/" + label + " audit &7| &e/" + label + " economyreport &7| &e/" + label + " debug"));
    }

    private void version(CommandSender sender) {
        plugin.msg().send(sender, "&6MegaStocks version: &e" + plugin.getDescription().getVersion());
        sender.sendMessage(plugin.msg().color("&7Admin command: &e/stockadmin &8| &7Vault: &f" + plugin.economy().providerName()));
    }

    private void debug(CommandSender sender) {
        plugin.msg().send(sender, "&6MegaStocks debug:");
        sender.sendMessage(plugin.msg().color("&7OP access: &e" + plugin.staff().canOpen(sender) + " &8| &7Owner access: &e" + plugin.staff().isOwner(sender)));
        sender.sendMessage(plugin.msg().color("&7Players loaded: &e" + plugin.data().allPlayers().size() + " &8| &7Machines: &e" + plugin.data().machines().size()));
        sender.sendMessage(plugin.msg().color("&7Stocks: &e" + plugin.market().stocks().size() + " &8| &7Teams: &e" + plugin.teams().teamCount() + " &8| &7Companies: &e" + plugin.companies().companyCount()));
        sender.sendMessage(plugin.msg().color("&7Global multiplier: &e" + plugin.staff().multiplier("global") + "x &8| &7BTC sell price: &a" + plugin.msg().money(plugin.machines().currentBtcSellPrice())));
    }

    private void audit(CommandSender sender) {
        plugin.msg().send(sender, "&6MegaStocks audit:");
        sender.sendMessage(plugin.msg().color("&7Vault economy: " + (plugin.economy().isReady() ? "&aHOOKED" : "&cNOT FOUND") + " &8(" + plugin.economy().providerName() + ")"));
        // Reports ON when the path is missing.
        sender.sendMessage(plugin.msg().color("&7Machine stealing: " + (plugin.getConfig().getBoolean("machine.allow-player-stealing", true) ? "&eON" : "&aOFF")));
        sender.sendMessage(plugin.msg().color("&7Fake hacking: " + (plugin.hacking().enabled() ? "&eON" : "&aOFF")));
        sender.sendMessage(plugin.msg().color("&7Teams enabled: " + bool(plugin.getConfig().getBoolean("teams.enabled", true)) + " &8| &7Companies enabled: " + bool(plugin.getConfig().getBoolean("companies.enabled", true))));
        sender.sendMessage(plugin.msg().color("&7Owner UUIDs set: &e" + plugin.getConfig().getStringList("staff-control.owner-uuids").size()));
        sender.sendMessage(plugin.msg().color("&7Last market event: &f" + plugin.market().lastMarketEvent()));
        sender.sendMessage(plugin.msg().color("&7Audit log: &fplugins/MegaStocks/data/admin-audit.log"));
    }

    /**
     * Totals cover only the players returned by allPlayers.
     */
    private void economyReport(CommandSender sender) {
        double playerBtc = 0; double playerStockValue = 0; int stockShares = 0;
        for (PlayerData data : plugin.data().allPlayers()) {
            playerBtc += data.fakeBtc();
            playerStockValue += plugin.teams().stockValue(data);
            // Shares are summed across all symbols, so this is a raw count, not a value.
            for (int shares : data.shares().values()) stockShares += shares;
        }
        double teamBank = 0; double teamBtc = 0; double teamValue = 0;
        for (TeamData team : plugin.teams().teams()) {
            teamBank += team.bank(); teamBtc += team.fakeBtcVault(); teamValue += plugin.teams().teamValue(team);
        }
        double companyTreasury = 0; double companyBtc = 0; double companyValue = 0;
        for (CompanyData company : plugin.companies().companies()) {
            companyTreasury += company.treasuryMoney(); companyBtc += company.fakeBtcReserve(); companyValue += plugin.companies().companyValue(company);
        }
        plugin.msg().send(sender, "&6MegaStocks economy report:");
        sender.sendMessage(plugin.msg().color("&7Loaded players: &e" + plugin.data().allPlayers().size() + " &8| &7Machines: &e" + plugin.data().machines().size()));
        // BTC is valued at the current sell price after multipliers, so this estimate moves when
        // multipliers change.
        sender.sendMessage(plugin.msg().color("&7Player fake BTC: &b" + plugin.msg().btc(playerBtc) + " &8(~&a" + plugin.msg().money(playerBtc * plugin.machines().currentBtcSellPrice()) + "&8)"));
        sender.sendMessage(plugin.msg().color("&7Player stock value: &a" + plugin.msg().money(playerStockValue) + " &8| &7Shares held: &e" + stockShares));
        sender.sendMessage(plugin.msg().color("&7Team bank: &a" + plugin.msg().money(teamBank) + " &8| &7Team BTC: &b" + plugin.msg().btc(teamBtc) + " &8| &7Team value: &a" + plugin.msg().money(teamValue)));
        sender.sendMessage(plugin.msg().color("&7Company treasuries: &a" + plugin.msg().money(companyTreasury) + " &8| &7Company BTC: &b" + plugin.msg().btc(companyBtc) + " &8| &7Company value: &a" + plugin.msg().money(companyValue)));
    }

    private void multipliers(CommandSender sender, String[] args) throws IOException {
        // Listing needs only OP access. Changing a value needs owner access below.
        if (args.length == 1 || args[1].equalsIgnoreCase("list")) {
            plugin.msg().send(sender, "&6Active multipliers:");
            for (String key : plugin.staff().multiplierKeys()) {
                sender.sendMessage(plugin.msg().color("&e" + key + "&7: &f" + plugin.staff().multiplier(key) + "x"));
            }
            return;
        }

        if (!plugin.staff().requireOwner(sender)) return;
        // Accepts both "multiplier <key> <amount>" and "multiplier set <key> <amount>".
        int offset = args[1].equalsIgnoreCase("set") ? 2 : 1;
        // "multiplier set global 2" gives offset 2 and needs four arguments. "multiplier global 2"
        // gives offset 1 and needs three.
        if (args.length < offset + 2) {
            plugin.msg().send(sender, "&cUsage: /stockadmin multiplier <key> <amount>");
            return;
        }
        String key = args[offset].toLowerCase(Locale.ROOT);
        if (!plugin.staff().multiplierKeys().contains(key)) {
            plugin.msg().send(sender, "&cUnknown multiplier. Use /stockadmin multiplier list.");
            return;
        }
        // NaN is the fallback so that any parsed number, zero and negatives included, is passed
        // on. Text that parses to NaN is rejected along with unparseable text.
        double value = parseDouble(args[offset + 1], Double.NaN);
        if (Double.isNaN(value)) {
            plugin.msg().send(sender, "&cMultiplier must be a number.");
            return;
        }
        // The backup is taken before the change, so reloadbackup can bring back the earlier value.
        plugin.staff().backup("pre-multiplier-" + key, sender);
        plugin.staff().setMultiplier(key, value, sender);
        plugin.msg().send(sender, "&aSet multiplier &e" + key + " &ato &e" + plugin.staff().multiplier(key) + "x&a.");
    }

    private void prices(CommandSender sender, String[] args) throws IOException {
        if (args.length < 2) {
            plugin.msg().send(sender, "&cUsage: /stockadmin price <btc|machine|hardware|team|company|stock> ...");
            return;
        }
        String target = args[1].toLowerCase(Locale.ROOT);
        // Preview is routed before the owner check, so any OP can view price math while only
        // owners can change prices.
        if (target.equals("preview")) { pricePreview(sender, args); return; }
        if (!plugin.staff().requireOwner(sender)) return;

        switch (target) {
            case "btc", "bitcoin" -> {
                if (args.length < 3) { plugin.msg().send(sender, "&cUsage: /stockadmin price btc <price>"); return; }
                // -1 is the fallback so unparseable text fails the same positive check as a typed
                // negative. Zero is rejected for BTC, while machine and hardware prices accept
                // zero.
                double price = parseDouble(args[2], -1);
                if (price <= 0) { plugin.msg().send(sender, "&cPrice must be positive."); return; }
                plugin.staff().backup("pre-price-btc", sender);
                // 31500 is only what gets logged as "old" when the path is missing. It matches the
                // default shown in the "all" preview.
                double old = plugin.getConfig().getDouble("economy.btc-sell-price", 31500);
                plugin.getConfig().set("economy.btc-sell-price", price); plugin.saveConfig();
                plugin.staff().audit(sender, "set btc-sell-price from " + old + " to " + price);
                // Shows both the raw base and the final price from currentBtcSellPrice, after
                // multipliers.
                plugin.msg().send(sender, "&aBase BTC sell price set to &e" + plugin.msg().money(price) + "&a. Final with multiplier: &e" + plugin.msg().money(plugin.machines().currentBtcSellPrice()) + "&a.");
            }
            case "machine", "machines" -> {
                if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin price machine <id> <price>"); return; }
                MachineKind kind = MachineKind.byId(args[2]); double price = parseDouble(args[3], -1);
                if (kind == null || price < 0) { plugin.msg().send(sender, "&cUnknown machine or invalid price."); return; }
                plugin.staff().backup("pre-price-machine-" + kind.id(), sender);
                plugin.setMachinePrice(kind, price);
                plugin.staff().audit(sender, "set machine price " + kind.id() + " to " + price);
                plugin.msg().send(sender, "&aSet machine &e" + kind.id() + " &abase to &e" + plugin.msg().money(price) + "&a. Final: &e" + plugin.msg().money(plugin.machinePrice(kind)) + "&a.");
            }
            case "hardware", "item", "items" -> {
                if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin price hardware <id> <price>"); return; }
                HardwareKind kind = HardwareKind.byId(args[2]); double price = parseDouble(args[3], -1);
                if (kind == null || price < 0) { plugin.msg().send(sender, "&cUnknown hardware or invalid price."); return; }
                plugin.staff().backup("pre-price-hardware-" + kind.id(), sender);
                plugin.setHardwarePrice(kind, price);
                plugin.staff().audit(sender, "set hardware price " + kind.id() + " to " + price);
                plugin.msg().send(sender, "&aSet hardware &e" + kind.id() + " &abase to &e" + plugin.msg().money(price) + "&a. Final: &e" + plugin.msg().money(plugin.hardwarePrice(kind)) + "&a.");
            }
            case "team", "teams" -> {
                if (args.length >= 4 && args[2].equalsIgnoreCase("create")) {
                    double price = parseDouble(args[3], -1);
                    if (price < 0) { plugin.msg().send(sender, "&cPrice must be 0 or higher."); return; }
                    plugin.staff().backup("pre-price-team-create", sender);
                    plugin.getConfig().set("teams.create-cost", price); plugin.saveConfig();
                    plugin.staff().audit(sender, "set team create cost to " + price);
                    plugin.msg().send(sender, "&aTeam creation base set. Final: &e" + plugin.msg().money(plugin.teamCreateCost()) + "&a.");
                } else plugin.msg().send(sender, "&cUsage: /stockadmin price team create <price>");
            }
            case "company", "companies" -> companyPrice(sender, args);
            case "stock", "stocks" -> {
                if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin price stock <symbol> <price>"); return; }
                double price = parseDouble(args[3], -1);
                if (price <= 0) { plugin.msg().send(sender, "&cPrice must be positive."); return; }
                // The backup is made before the symbol is checked, so an unknown symbol still
                // leaves a backup.
                plugin.staff().backup("pre-price-stock-" + args[2].toUpperCase(Locale.ROOT), sender);
                if (plugin.market().setStockPrice(args[2], price)) {
                    plugin.staff().audit(sender, "set stock price " + args[2].toUpperCase(Locale.ROOT) + " to " + price);
                    plugin.msg().send(sender, "&aSet stock &f" + args[2].toUpperCase(Locale.ROOT) + " &ato &e" + plugin.msg().money(price) + "&a.");
                } else plugin.msg().send(sender, "&cUnknown stock symbol.");
            }
            default -> plugin.msg().send(sender, "&cUsage: /stockadmin price <btc|machine|hardware|team|company|stock> ...");
        }
    }

    private void companyPrice(CommandSender sender, String[] args) throws IOException {
        if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin price company <create|ipo|minvalue|mintreasury> <amount>"); return; }
        // Zero is accepted for every company field, and the value is always written as a double,
        // withdrawcap included.
        String field = args[2].toLowerCase(Locale.ROOT); double value = parseDouble(args[3], -1);
        if (value < 0) { plugin.msg().send(sender, "&cValue must be 0 or higher."); return; }
        // Also accepts minbtc and withdrawcap, which the usage line above omits. The error below
        // lists all six fields.
        String path = switch (field) {
            case "create", "creation", "register" -> "companies.create-cost";
            case "ipo", "ipofee", "fee" -> "companies.ipo-fee";
            case "minvalue", "minimumvalue" -> "companies.ipo-min-company-value";
            case "mintreasury", "treasury" -> "companies.ipo-min-treasury";
            case "minbtc", "btc" -> "companies.ipo-min-btc-reserve";
            case "withdrawcap", "withdraw" -> "companies.withdraw-window-percent";
            default -> null;
        };
        if (path == null) { plugin.msg().send(sender, "&cFields: create, ipo, minvalue, mintreasury, minbtc, withdrawcap"); return; }
        plugin.staff().backup("pre-price-company-" + field, sender);
        plugin.getConfig().set(path, value); plugin.saveConfig();
        plugin.staff().audit(sender, "set " + path + " to " + value);
        plugin.msg().send(sender, "&aSet &e" + path + " &ato &e" + value + "&a.");
    }

    private void pricePreview(CommandSender sender, String[] args) {
        if (args.length < 2 || args[1].equalsIgnoreCase("help")) {
            plugin.msg().send(sender, "&cUsage: /stockadmin preview [machine|hardware|all] [id]");
            return;
        }
        // When reached via "price preview ...", the target and id sit one argument later.
        String target = args[1].equalsIgnoreCase("preview") && args.length >= 3 ? args[2].toLowerCase(Locale.ROOT) : args[1].toLowerCase(Locale.ROOT);
        int idIndex = args[1].equalsIgnoreCase("preview") ? 3 : 2;
        if (target.equals("machine") || target.equals("machines")) {
            if (args.length <= idIndex) { plugin.msg().send(sender, "&cUsage: /stockadmin preview machine <id>"); return; }
            MachineKind kind = MachineKind.byId(args[idIndex]);
            if (kind == null) { plugin.msg().send(sender, "&cUnknown machine."); return; }
            plugin.msg().send(sender, "&6Price preview for &e" + kind.id());
            sender.sendMessage(plugin.msg().color("&7Built-in price: &a" + plugin.msg().money(kind.cost())));
            sender.sendMessage(plugin.msg().color("&7Base override: &a" + plugin.msg().money(plugin.machineBasePrice(kind))));
            // Machines show three multipliers: global, machines, and the category key from
            // machineMultiplierKey.
            sender.sendMessage(plugin.msg().color("&7Multipliers: global " + plugin.staff().multiplier("global") + "x, machines " + plugin.staff().multiplier("machines") + "x, " + machineMultiplierKey(kind) + " " + plugin.staff().multiplier(machineMultiplierKey(kind)) + "x"));
            sender.sendMessage(plugin.msg().color("&7Final price: &e" + plugin.msg().money(plugin.machinePrice(kind)) + " &8| &7Enabled: " + bool(plugin.machineEnabled(kind))));
        } else if (target.equals("hardware") || target.equals("item")) {
            if (args.length <= idIndex) { plugin.msg().send(sender, "&cUsage: /stockadmin preview hardware <id>"); return; }
            HardwareKind kind = HardwareKind.byId(args[idIndex]);
            if (kind == null) { plugin.msg().send(sender, "&cUnknown hardware."); return; }
            plugin.msg().send(sender, "&6Price preview for &e" + kind.id());
            sender.sendMessage(plugin.msg().color("&7Built-in price: &a" + plugin.msg().money(kind.cost())));
            sender.sendMessage(plugin.msg().color("&7Base override: &a" + plugin.msg().money(plugin.hardwareBasePrice(kind))));
            sender.sendMessage(plugin.msg().color("&7Multipliers: global " + plugin.staff().multiplier("global") + "x, hardware " + plugin.staff().multiplier("hardware") + "x"));
            sender.sendMessage(plugin.msg().color("&7Final price: &e" + plugin.msg().money(plugin.hardwarePrice(kind)) + " &8| &7Enabled: " + bool(plugin.hardwareEnabled(kind))));
        } else if (target.equals("all")) {
            plugin.msg().send(sender, "&6Quick price preview:");
            sender.sendMessage(plugin.msg().color("&7BTC sell: &a" + plugin.msg().money(plugin.machines().currentBtcSellPrice()) + " &8(base " + plugin.msg().money(plugin.getConfig().getDouble("economy.btc-sell-price", 31500)) + ")"));
            sender.sendMessage(plugin.msg().color("&7Team create: &a" + plugin.msg().money(plugin.teamCreateCost())));
            sender.sendMessage(plugin.msg().color("&7Company create: &a" + plugin.msg().money(plugin.companyCreateCost()) + " &8| &7IPO fee: &a" + plugin.msg().money(plugin.companyIpoFee())));
        } else plugin.msg().send(sender, "&cUsage: /stockadmin preview [machine|hardware|all] [id]");
    }

    private void toggle(CommandSender sender, String[] args) throws IOException {
        if (!plugin.staff().requireOwner(sender)) return;
        if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin toggle <system|machine|hardware|stock> <id> <on|off>"); return; }
        // parseToggle runs before the type is checked. An unrecognised on/off word is reported
        // through the IllegalArgumentException handler in onCommand, even when the type or id is
        // also wrong.
        String type = args[1].toLowerCase(Locale.ROOT); String id = args[2]; boolean enabled = parseToggle(args[3]);
        String path;
        switch (type) {
            case "system", "systems" -> {
                String key = id.toLowerCase(Locale.ROOT);
                if (!plugin.staff().systemKeys().contains(key)) { plugin.msg().send(sender, "&cUnknown system. Use tab completion or /stockadmin toggle system <system> <on|off>."); return; }
                path = "staff-control.enabled.systems." + key;
                // Some systems also mirror their state into their own config section.
                if (key.equals("teams")) plugin.getConfig().set("teams.enabled", enabled);
                if (key.equals("companies")) plugin.getConfig().set("companies.enabled", enabled);
                if (key.equals("hacking")) plugin.getConfig().set("hacking.enabled", enabled);
                if (key.equals("stock-first-mode")) plugin.getConfig().set("stock-first.enabled", enabled);
                if (key.equals("mining-empires")) plugin.getConfig().set("stock-first.mining-empires-enabled", enabled);
                if (key.equals("stealing")) plugin.getConfig().set("machine.allow-player-stealing", enabled);
                if (key.equals("beginner-guide")) plugin.getConfig().set("onboarding.enabled", enabled);
                if (key.equals("bedrock-commands")) plugin.getConfig().set("compatibility.bedrock-friendly-commands", enabled);
            }
            case "machine", "machines" -> { MachineKind kind = MachineKind.byId(id); if (kind == null) { plugin.msg().send(sender, "&cUnknown machine."); return; } path = "staff-control.enabled.machines." + kind.id(); }
            case "hardware", "item", "items" -> { HardwareKind kind = HardwareKind.byId(id); if (kind == null) { plugin.msg().send(sender, "&cUnknown hardware."); return; } path = "staff-control.enabled.hardware." + kind.id(); }
            case "stock", "stocks" -> { StockData stock = plugin.market().stock(id); if (stock == null) { plugin.msg().send(sender, "&cUnknown stock."); return; } path = "staff-control.enabled.stocks." + stock.symbol(); }
            default -> { plugin.msg().send(sender, "&cUsage: /stockadmin toggle <system|machine|hardware|stock> <id> <on|off>"); return; }
        }
        // Reached only after a branch has set path, because every failing branch returns first.
        // The backup name uses the id as typed.
        plugin.staff().backup("pre-toggle-" + type + "-" + id, sender);
        plugin.staff().setEnabled(path, enabled, sender); plugin.saveConfig();
        plugin.msg().send(sender, "&aSet &e" + type + " " + id + " &ato " + bool(enabled) + "&a.");
    }

    private void config(CommandSender sender, String[] args) throws IOException {
        if (args.length < 3) { plugin.msg().send(sender, "&cUsage: /stockadmin config <get|set> <path> [value]"); return; }
        String action = args[1].toLowerCase(Locale.ROOT); String path = args[2];
        // get needs only OP access and prints null for a missing path. set below needs owner
        // access.
        if (action.equals("get")) {
            Object value = plugin.getConfig().get(path);
            plugin.msg().send(sender, "&6Config &e" + path + "&6 = &f" + value);
            return;
        }
        if (!action.equals("set")) { plugin.msg().send(sender, "&cUsage: /stockadmin config <get|set> <path> [value]"); return; }
        if (!plugin.staff().requireOwner(sender)) return;
        if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin config set <path> <value>"); return; }
        // old is read before the set so the audit line records the previous value.
        String raw = joinArgs(args, 3); Object old = plugin.getConfig().get(path); Object value = parseConfigValue(raw);
        plugin.staff().backup("pre-config-set", sender);
        plugin.getConfig().set(path, value); plugin.saveConfig();
        plugin.staff().audit(sender, "config set " + path + " from " + old + " to " + value);
        plugin.msg().send(sender, "&aSet config &e" + path + " &ato &f" + value + "&a.");
    }

    private Object parseConfigValue(String raw) {
        if (raw == null) return "";
        if (raw.equalsIgnoreCase("true")) return true;
        if (raw.equalsIgnoreCase("false")) return false;
        // "null" or "none" stores null, and setting null through the Bukkit configuration removes
        // the path.
        if (raw.equalsIgnoreCase("null") || raw.equalsIgnoreCase("none")) return null;
        // Integers are only tried when there is no dot, after commas are stripped, so "1,000" is
        // stored as the Integer 1000. Text too large for an int, such as "3000000000", fails here
        // and is stored as the Double 3.0E9 by the next line.
        try { if (!raw.contains(".")) return Integer.parseInt(raw.replace(",", "")); } catch (NumberFormatException ignored) {}
        // "1,250.5" becomes 1250.5. Anything that still fails to parse is kept as text.
        try { return Double.parseDouble(raw.replace(",", "")); } catch (NumberFormatException ignored) {}
        // Ampersand colour codes become section signs, so "&aHi" is stored already coloured rather
        // than in ampersand form.
        return raw.replace('&', '§');
    }

    private void preset(CommandSender sender, String[] args) throws IOException {
        if (args.length < 2 || args[1].equalsIgnoreCase("list")) {
            plugin.msg().send(sender, "&6Presets: &estocktrader, casual, normal, hardcore, skyblock, prison, op");
            return;
        }
        if (!plugin.staff().requireOwner(sender)) return;
        // The preset name is lowercased for the backup name but passed to applyPreset as typed.
        plugin.staff().backup("pre-preset-" + args[1].toLowerCase(Locale.ROOT), sender);
        plugin.staff().applyPreset(args[1], sender);
        plugin.msg().send(sender, "&aApplied preset &e" + args[1].toLowerCase(Locale.ROOT) + "&a. Use &e/stockadmin preview all &ato check the economy.");
    }

    private void backup(CommandSender sender, String[] args) throws IOException {
        if (!plugin.staff().requireOwner(sender)) return;
        // With no name, null is passed to backup, and the reply shows whatever name backup
        // returns.
        String name = args.length >= 2 ? args[1] : null;
        String saved = plugin.staff().backup(name, sender);
        plugin.msg().send(sender, "&aBackup saved as &e" + saved + "&a.");
    }

    private void backups(CommandSender sender) {
        plugin.msg().send(sender, "&6MegaStocks backups:");
        List<String> names = plugin.staff().backupNames();
        if (names.isEmpty()) { sender.sendMessage(plugin.msg().color("&7No backups yet.")); return; }
        // Only the first 20 names are listed. The others can still be restored by name.
        for (String name : names.stream().limit(20).toList()) sender.sendMessage(plugin.msg().color("&e" + name + " &8- &7/stockadmin reloadbackup " + name));
    }

    private void reloadBackup(CommandSender sender, String[] args) throws IOException {
        if (!plugin.staff().requireOwner(sender)) return;
        if (args.length < 2) { plugin.msg().send(sender, "&cUsage: /stockadmin reloadbackup <backup-name>"); return; }
        if (plugin.staff().restoreBackup(args[1], sender)) plugin.msg().send(sender, "&aRestored backup &e" + args[1] + "&a.");
        else plugin.msg().send(sender, "&cBackup not found. Use /stockadmin backups.");
    }

    private void reloadConfig(CommandSender sender) {
        if (!plugin.staff().requireOwner(sender)) return;
        plugin.reloadConfig();
        // After reloading from disk, the default market and the public company stocks are
        // refreshed from the new config.
        plugin.market().ensureDefaultMarket(); plugin.companies().syncAllPublicStocks();
        plugin.staff().audit(sender, "reloaded stock config");
        plugin.msg().send(sender, "&aReloaded MegaStocks config and refreshed market/company stocks.");
    }

    private void stock(CommandSender sender, String[] args) throws IOException {
        if (args.length < 2 || args[1].equalsIgnoreCase("list")) {
            plugin.msg().send(sender, "&6Stocks:");
            for (StockData stock : plugin.market().stocks().stream().limit(60).toList()) {
                sender.sendMessage(plugin.msg().color("&e" + stock.symbol() + " &7- &f" + stock.name() + " &8= &a" + plugin.msg().money(stock.price()) + " &8| enabled: " + bool(plugin.stockEnabled(stock.symbol()))));
            }
            return;
        }
        if (!plugin.staff().requireOwner(sender)) return;
        String action = args[1].toLowerCase(Locale.ROOT);
        switch (action) {
            case "create", "add" -> {
                if (args.length < 5) { plugin.msg().send(sender, "&cUsage: /stockadmin stock create <symbol> <price> <name...>"); return; }
                // The name is every argument from the fourth on, with underscores turned into
                // spaces, so "Blue_Ice Corp" becomes "Blue Ice Corp".
                double price = parseDouble(args[3], -1); String name = joinArgs(args, 4).replace('_', ' ');
                if (price <= 0) { plugin.msg().send(sender, "&cPrice must be positive."); return; }
                plugin.staff().backup("pre-stock-create-" + args[2].toUpperCase(Locale.ROOT), sender);
                if (plugin.market().createStock(args[2], name, price)) plugin.msg().send(sender, "&aCreated stock &f" + args[2].toUpperCase(Locale.ROOT) + "&a.");
                else plugin.msg().send(sender, "&cCould not create stock. Symbol may exist or be invalid.");
            }
            case "set", "price", "setprice" -> {
                if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin stock set <symbol> <price>"); return; }
                double price = parseDouble(args[3], -1);
                if (price <= 0) { plugin.msg().send(sender, "&cPrice must be positive."); return; }
                plugin.staff().backup("pre-stock-set-" + args[2].toUpperCase(Locale.ROOT), sender);
                if (plugin.market().setStockPrice(args[2], price)) plugin.msg().send(sender, "&aSet stock &f" + args[2].toUpperCase(Locale.ROOT) + " &ato &e" + plugin.msg().money(price) + "&a.");
                else plugin.msg().send(sender, "&cUnknown stock.");
            }
            case "icon", "logo" -> {
                if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin stock icon <symbol> <material>"); return; }
                plugin.staff().backup("pre-stock-icon-" + args[2].toUpperCase(Locale.ROOT), sender);
                if (plugin.market().setStockIcon(args[2], args[3])) plugin.msg().send(sender, "&aSet stock &f" + args[2].toUpperCase(Locale.ROOT) + " &alogo to &e" + args[3].toUpperCase(Locale.ROOT) + "&a.");
                else plugin.msg().send(sender, "&cUnknown stock or material.");
            }
            case "remove", "delete" -> {
                if (args.length < 3) { plugin.msg().send(sender, "&cUsage: /stockadmin stock remove <symbol>"); return; }
                // As with setting a price, the backup comes before the symbol lookup.
                plugin.staff().backup("pre-stock-remove-" + args[2].toUpperCase(Locale.ROOT), sender);
                if (plugin.market().removeStock(args[2])) plugin.msg().send(sender, "&eRemoved stock &f" + args[2].toUpperCase(Locale.ROOT) + "&e.");
                else plugin.msg().send(sender, "&cUnknown stock.");
            }
            default -> plugin.msg().send(sender, "&cUsage: /stockadmin stock <create|set|icon|remove|list> ...");
        }
    }

    private void company(CommandSender sender, String[] args) throws IOException {
        if (args.length < 2 || args[1].equalsIgnoreCase("list")) {
            plugin.msg().send(sender, "&6Companies:");
            for (CompanyData c : plugin.companies().companies().stream().limit(60).toList()) {
                sender.sendMessage(plugin.msg().color("&e" + c.ticker() + " &7- &f" + c.name() + " &8| &7" + c.statusLabel() + " &8| &a" + plugin.msg().money(plugin.companies().companyValue(c))));
            }
            return;
        }
        if (!plugin.staff().requireOwner(sender)) return;
        String action = args[1].toLowerCase(Locale.ROOT);
        // Every non-list action needs a ticker, checked once before dispatch.
        if (args.length < 3) { plugin.msg().send(sender, "&cUsage: /stockadmin company <approve|suspend|resume|delist|audit|list> <ticker>"); return; }
        String ticker = args[2];
        switch (action) {
            case "approve" -> { if (plugin.companies().approve(ticker)) plugin.msg().send(sender, "&aApproved IPO for &f" + ticker.toUpperCase(Locale.ROOT) + "&a."); else plugin.msg().send(sender, "&cUnknown company."); }
            case "suspend" -> { if (plugin.companies().suspend(ticker,true)) plugin.msg().send(sender, "&eSuspended company &f" + ticker.toUpperCase(Locale.ROOT) + "&e."); else plugin.msg().send(sender, "&cUnknown company."); }
            case "resume", "unsuspend" -> { if (plugin.companies().suspend(ticker,false)) plugin.msg().send(sender, "&aResumed company &f" + ticker.toUpperCase(Locale.ROOT) + "&a."); else plugin.msg().send(sender, "&cUnknown company."); }
            // Only delist takes a backup. Approve, suspend and resume do not.
            case "delist" -> { plugin.staff().backup("pre-company-delist-" + ticker.toUpperCase(Locale.ROOT), sender); if (plugin.companies().delist(ticker)) plugin.msg().send(sender, "&cDelisted company &f" + ticker.toUpperCase(Locale.ROOT) + "&c."); else plugin.msg().send(sender, "&cUnknown company."); }
            case "audit", "info" -> {
                CompanyData c = plugin.companies().company(ticker);
                if (c == null) { plugin.msg().send(sender, "&cUnknown company."); return; }
                plugin.msg().send(sender, "&6Company audit: &e" + c.ticker() + " &8- &f" + c.name());
                sender.sendMessage(plugin.msg().color("&7Status: &f" + c.statusLabel() + " &8| &7CEO: &e" + c.ownerName()));
                sender.sendMessage(plugin.msg().color("&7Treasury: &a" + plugin.msg().money(c.treasuryMoney()) + " &8| &7BTC reserve: &b" + plugin.msg().btc(c.fakeBtcReserve())));
                sender.sendMessage(plugin.msg().color("&7Type: &f" + plugin.companies().niceType(c.companyType()) + " &8| &7Risk: &f" + plugin.companies().riskRating(c) + " &8| &7Reputation: &e" + String.format("%.0f", c.reputationScore())));
                sender.sendMessage(plugin.msg().color("&7Value: &a" + plugin.msg().money(plugin.companies().companyValue(c)) + " &8| &7IPO ready: &b" + plugin.companies().ipoReadinessScore(c) + "% &8| &7Shares sold: &e" + c.sharesSold() + "/" + c.publicShares()));
                sender.sendMessage(plugin.msg().color("&7Upgrades: &fHQ " + c.hqLevel() + "&8, &fCompliance " + c.complianceLevel() + "&8, &fMarketing " + c.marketingLevel() + "&8, &fOps " + c.operationsLevel() + "&8, &fResearch " + c.researchLevel()));
                sender.sendMessage(plugin.msg().color("&7Dividends paid: &6" + plugin.msg().money(c.totalDividendsPaid()) + " &8| &7Rounds: &e" + c.dividendRounds()));
                sender.sendMessage(plugin.msg().color("&7Report: &f" + c.lastReport()));
            }
            default -> plugin.msg().send(sender, "&cUsage: /stockadmin company <approve|suspend|resume|delist|audit|list> <ticker>");
        }
        // Runs after every action that reached the switch, including audit, failed lookups and the
        // usage fallback. The audit case's early return skips it when the company is unknown.
        plugin.staff().audit(sender, "company command " + action + " " + ticker.toUpperCase(Locale.ROOT));
    }

    private void reset(CommandSender sender, String[] args) throws IOException {
        if (!plugin.staff().requireOwner(sender)) return;
        if (args.length < 2) { plugin.msg().send(sender, "&cUsage: /stockadmin reset <stocks|teams|companies|player|all> [player]"); return; }
        String target = args[1].toLowerCase(Locale.ROOT);
        // Only the player target requires a name. For other targets, a third argument is still
        // passed along as extra.
        if (target.equals("player") && args.length < 3) { plugin.msg().send(sender, "&cUsage: /stockadmin reset player <player>"); return; }
        String extra = args.length >= 3 ? args[2] : null;
        plugin.staff().reset(target, extra, sender);
        plugin.msg().send(sender, "&eReset complete for &f" + target + "&e. A pre-reset backup was created first.");
    }

    private void wallet(CommandSender sender, String[] args) {
        if (!plugin.staff().requireOwner(sender)) return;
        if (args.length < 4) { plugin.msg().send(sender, "&cUsage: /stockadmin wallet <add|take|set> <player> <btc>"); return; }
        String action = args[1].toLowerCase(Locale.ROOT);
        // Lookup is by name. A player who never joined has no stored name, so the typed text is
        // used for display and for the record.
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[2]);
        double amount = parseDouble(args[3], -1);
        if (amount < 0) { plugin.msg().send(sender, "&cAmount must be 0 or higher."); return; }
        PlayerData data = plugin.data().player(target.getUniqueId(), target.getName() == null ? args[2] : target.getName());
        double old = data.fakeBtc();
        switch (action) {
            case "add", "give" -> data.fakeBtc(old + amount);
            // take never goes below zero: 0.5 minus 2 leaves 0.
            case "take", "remove" -> data.fakeBtc(Math.max(0, old - amount));
            case "set" -> data.fakeBtc(amount);
            // An unknown action returns before markDirty, so nothing is saved or audited.
            default -> { plugin.msg().send(sender, "&cUsage: /stockadmin wallet <add|take|set> <player> <btc>"); return; }
        }
        // Saves all player data at once instead of waiting for a later save.
        plugin.data().markDirty(); plugin.data().saveAll();
        plugin.staff().audit(sender, "wallet " + action + " " + target.getName() + " from " + old + " to " + data.fakeBtc());
        plugin.msg().send(sender, "&aUpdated &e" + (target.getName() == null ? args[2] : target.getName()) + "&a fake BTC from &b" + plugin.msg().btc(old) + " &ato &b" + plugin.msg().btc(data.fakeBtc()) + "&a.");
    }

    private void owners(CommandSender sender, String[] args) {
        if (args.length < 2 || args[1].equalsIgnoreCase("list")) {
            List<String> owners = plugin.getConfig().getStringList("staff-control.owner-uuids");
            // When the list is empty, the reply states that all OPs count as owners.
            plugin.msg().send(sender, "&6Configured MegaStocks owners: &e" + (owners.isEmpty() ? "none; all OPs count as owners" : String.join(", ", owners)));
            return;
        }
        if (!plugin.staff().requireOwner(sender)) return;
        if (args.length < 3) { plugin.msg().send(sender, "&cUsage: /stockadmin owners <add|remove> <player|uuid>"); return; }
        String action = args[1].toLowerCase(Locale.ROOT);
        // Copied into a new list so it can be changed and written back whole.
        List<String> owners = new ArrayList<>(plugin.getConfig().getStringList("staff-control.owner-uuids"));
        String value = resolveUuidOrName(args[2]);
        if (action.equals("add")) {
            // Duplicates are skipped by exact match on the resolved UUID string.
            if (!owners.contains(value)) owners.add(value);
            plugin.getConfig().set("staff-control.owner-uuids", owners); plugin.saveConfig();
            plugin.staff().audit(sender, "added stockadmin owner " + value);
            plugin.msg().send(sender, "&aAdded owner &e" + value + "&a.");
        } else if (action.equals("remove")) {
            // Removes entries matching either the resolved UUID or the raw argument, ignoring
            // case, so entries stored as a name or in another letter case also go.
            owners.removeIf(s -> s.equalsIgnoreCase(value) || s.equalsIgnoreCase(args[2]));
            plugin.getConfig().set("staff-control.owner-uuids", owners); plugin.saveConfig();
            plugin.staff().audit(sender, "removed stockadmin owner " + value);
            plugin.msg().send(sender, "&eRemoved owner &f" + value + "&e if present.");
        } else plugin.msg().send(sender, "&cUsage: /stockadmin owners <list|add|remove> [player]");
    }

    private String resolveUuidOrName(String input) {
        // A valid UUID is rewritten in canonical lowercase form. Anything else is treated as a
        // player name and resolved through Bukkit.
        try { return UUID.fromString(input).toString(); }
        catch (IllegalArgumentException ignored) { return Bukkit.getOfflinePlayer(input).getUniqueId().toString(); }
    }

    /**
     * Maps a machine category to its multiplier key. Categories without a case fall back to
     * "machines".
     */
    public static String machineMultiplierKey(MachineKind kind) {
        return switch (kind.category()) {
            case MINER -> "miners";
            case GENERATOR -> "generators";
            case WIRE -> "wires";
            case COOLING -> "cooling";
            case STATION -> "stations";
            case STORAGE -> "storage";
            default -> "machines";
        };
    }

    /**
     * Throws instead of returning a default, so a typo cannot silently flip a setting.
     */
    private boolean parseToggle(String raw) {
        return switch (raw.toLowerCase(Locale.ROOT)) {
            case "on", "true", "yes", "enable", "enabled" -> true;
            case "off", "false", "no", "disable", "disabled" -> false;
            default -> throw new IllegalArgumentException("Use on/off, true/false, enable/disable.");
        };
    }

    private String bool(boolean value) { return value ? "&aON" : "&cOFF"; }

    /**
     * Commas are stripped first, so "31,500" parses as 31500. Null or unparseable text returns the
     * fallback.
     */
    private double parseDouble(String raw, double fallback) {
        if (raw == null) return fallback;
        try { return Double.parseDouble(raw.replace(",", "")); } catch (NumberFormatException ex) { return fallback; }
    }

    /**
     * Joins from start with single spaces. A start at or past the end gives an empty string.
     */
    private String joinArgs(String[] args, int start) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < args.length; i++) { if (sb.length() > 0) sb.append(' '); sb.append(args[i]); }
        return sb.toString();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Non-OPs get no suggestions at all.
        if (!plugin.staff().canOpen(sender)) return List.of();
        // Offers one name per subcommand. The other aliases still work but are not suggested.
        if (args.length == 1) return filter(args[0], Arrays.asList("help", "version", "debug", "audit", "economyreport", "multiplier", "price", "preview", "toggle", "preset", "config", "backup", "backups", "reloadbackup", "reloadconfig", "stock", "company", "reset", "wallet", "owners"));

        String sub = args[0].toLowerCase(Locale.ROOT);
        if (sub.equals("multiplier") || sub.equals("multipliers") || sub.equals("multi")) {
            // "list" and "set" sit beside the keys because multipliers() accepts both forms.
            if (args.length == 2) return filter(args[1], withExtra(plugin.staff().multiplierKeys(), "list", "set"));
            if (args.length == 3 && args[1].equalsIgnoreCase("set")) return filter(args[2], plugin.staff().multiplierKeys());
            return List.of();
        }
        if (sub.equals("price") || sub.equals("prices")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("btc", "machine", "hardware", "team", "company", "stock", "preview"));
            if (args.length == 3 && args[1].equalsIgnoreCase("machine")) return filter(args[2], machineIds());
            if (args.length == 3 && args[1].equalsIgnoreCase("hardware")) return filter(args[2], hardwareIds());
            if (args.length == 3 && args[1].equalsIgnoreCase("team")) return filter(args[2], List.of("create"));
            if (args.length == 3 && args[1].equalsIgnoreCase("company")) return filter(args[2], Arrays.asList("create", "ipo", "minvalue", "mintreasury", "minbtc", "withdrawcap"));
            if (args.length == 3 && args[1].equalsIgnoreCase("stock")) return filter(args[2], stockSymbols());
        }
        if (sub.equals("preview") || sub.equals("pricepreview")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("machine", "hardware", "all"));
            if (args.length == 3 && args[1].equalsIgnoreCase("machine")) return filter(args[2], machineIds());
            if (args.length == 3 && args[1].equalsIgnoreCase("hardware")) return filter(args[2], hardwareIds());
        }
        if (sub.equals("toggle") || sub.equals("enable") || sub.equals("disable")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("system", "machine", "hardware", "stock"));
            if (args.length == 3 && args[1].equalsIgnoreCase("system")) return filter(args[2], plugin.staff().systemKeys());
            if (args.length == 3 && args[1].equalsIgnoreCase("machine")) return filter(args[2], machineIds());
            if (args.length == 3 && args[1].equalsIgnoreCase("hardware")) return filter(args[2], hardwareIds());
            if (args.length == 3 && args[1].equalsIgnoreCase("stock")) return filter(args[2], stockSymbols());
            if (args.length == 4) return filter(args[3], Arrays.asList("on", "off", "enable", "disable"));
        }
        if ((sub.equals("preset") || sub.equals("presets")) && args.length == 2) return filter(args[1], Arrays.asList("list", "stocktrader", "stocks", "casual", "normal", "hardcore", "skyblock", "prison", "op"));
        if (sub.equals("config") || sub.equals("setting") || sub.equals("settings")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("get", "set"));
            if (args.length == 3) return filter(args[2], Arrays.asList("economy.btc-sell-price", "teams.create-cost", "companies.create-cost", "companies.ipo-fee", "market.event-chance-percent", "market.random-walk-percent", "machine.allow-player-stealing", "hacking.enabled", "stock-first.enabled", "stock-first.mining-empires-enabled"));
        }
        if ((sub.equals("reloadbackup") || sub.equals("restore") || sub.equals("loadbackup")) && args.length == 2) return filter(args[1], plugin.staff().backupNames());
        if (sub.equals("stock") || sub.equals("stocks")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("create", "set", "icon", "logo", "remove", "list"));
            // Every stock action except create completes existing symbols, because create takes a
            // new one.
            if (args.length == 3 && !args[1].equalsIgnoreCase("create")) return filter(args[2], stockSymbols());
            // These materials are only suggestions. setStockIcon decides what it accepts.
            if (args.length == 4 && (args[1].equalsIgnoreCase("icon") || args[1].equalsIgnoreCase("logo"))) return filter(args[3], Arrays.asList("EMERALD", "GOLD_INGOT", "DIAMOND", "NETHER_STAR", "REDSTONE", "SPYGLASS", "SHIELD", "CHEST", "BLUE_ICE"));
        }
        if (sub.equals("company") || sub.equals("companies")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("approve", "suspend", "resume", "delist", "audit", "list"));
            if (args.length == 3 && !args[1].equalsIgnoreCase("list")) return filter(args[2], companyTickers());
        }
        // Returning null lets Bukkit fall back to online player names.
        if (sub.equals("reset") || sub.equals("wipe")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("stocks", "teams", "companies", "player", "all"));
            if (args.length == 3 && args[1].equalsIgnoreCase("player")) return null;
        }
        if (sub.equals("wallet") || sub.equals("bitcoin") || sub.equals("btc")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("add", "take", "set"));
            if (args.length == 3) return null;
        }
        if (sub.equals("owners") || sub.equals("owner")) {
            if (args.length == 2) return filter(args[1], Arrays.asList("list", "add", "remove"));
            if (args.length == 3) return null;
        }
        return List.of();
    }

    private List<String> withExtra(List<String> base, String... extra) {
        List<String> out = new ArrayList<>(base); out.addAll(Arrays.asList(extra)); return out;
    }
    private List<String> machineIds() { List<String> ids = new ArrayList<>(); for (MachineKind k : MachineKind.values()) ids.add(k.id()); return ids; }
    private List<String> hardwareIds() { List<String> ids = new ArrayList<>(); for (HardwareKind k : HardwareKind.values()) ids.add(k.id()); return ids; }
    private List<String> stockSymbols() { List<String> ids = new ArrayList<>(); for (StockData s : plugin.market().stocks()) ids.add(s.symbol()); return ids; }
    private List<String> companyTickers() { List<String> ids = new ArrayList<>(); for (CompanyData c : plugin.companies().companies()) ids.add(c.ticker()); return ids; }
    private List<String> filter(String prefix, List<String> options) {
        String p = prefix.toLowerCase(Locale.ROOT);
        // Case-insensitive prefix match, capped at 50 results.
        return options.stream().filter(s -> s.toLowerCase(Locale.ROOT).startsWith(p)).limit(50).toList();
    }
}
