/*
 * Entry point of the plug-in. onEnable builds every manager first, each given this plugin so it
 * can reach the others through the accessors below. Only then does it load saved state and
 * register the stockadmin command and the reload listener. onDisable writes that state back. The
 * price methods read a base value from config.yml, fall back to a built-in amount, and pass it
 * through the staff multipliers.
 */
package com.velreza.megastocks;

import com.velreza.megastocks.admin.StaffControlManager;
import com.velreza.megastocks.admin.StockAdminCommand;
import com.velreza.megastocks.admin.StockReloadListener;
import com.velreza.megastocks.company.CompanyManager;
import com.velreza.megastocks.data.DataManager;
import com.velreza.megastocks.economy.VaultHook;
import com.velreza.megastocks.hacking.HackingManager;
import com.velreza.megastocks.item.HardwareKind;
import com.velreza.megastocks.machine.MachineKind;
import com.velreza.megastocks.machine.MachineManager;
import com.velreza.megastocks.market.MarketManager;
import com.velreza.megastocks.team.TeamManager;
import com.velreza.megastocks.util.Messages;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class MegaStocksPlugin extends JavaPlugin {
    private Messages messages;
    private StaffControlManager staff;
    private DataManager data;
    private TeamManager teams;
    private CompanyManager companies;
    private MarketManager market;
    private MachineManager machines;
    private VaultHook economy;
    private HackingManager hacking;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the getConfig lookups below see
        // the file's values.
        saveDefaultConfig();
        messages = new Messages();
        staff = new StaffControlManager(this);
        data = new DataManager(this);
        teams = new TeamManager(this);
        companies = new CompanyManager(this);
        market = new MarketManager(this);
        machines = new MachineManager(this);
        economy = new VaultHook(this);
        hacking = new HackingManager(this);
        // Data must load before the market is seeded, because the market reads and saves through
        // the data manager's market file.
        data.loadAll();
        teams.loadAll();
        companies.loadAll();
        market.ensureDefaultMarket();
        // Runs after seeding because ensureDefaultMarket only seeds an empty market: syncing first
        // would list public companies and leave the defaults out.
        companies.syncAllPublicStocks();
        StockAdminCommand command = new StockAdminCommand(this);
        // Returns null unless plugin.yml declares stockadmin.
        PluginCommand stockadmin = getCommand("stockadmin");
        stockadmin.setExecutor(command);
        stockadmin.setTabCompleter(command);
        getServer().getPluginManager().registerEvents(new StockReloadListener(this), this);
    }

    @Override
    public void onDisable() {
        // Skips saving when onEnable stopped before the data manager existed, so nothing empty
        // overwrites the files.
        if (data == null) return;
        data.saveAll();
        teams.saveAll();
        companies.saveAll();
    }

    public Messages msg() { return messages; }
    public StaffControlManager staff() { return staff; }
    public DataManager data() { return data; }
    public TeamManager teams() { return teams; }
    public CompanyManager companies() { return companies; }
    public MarketManager market() { return market; }
    public MachineManager machines() { return machines; }
    public VaultHook economy() { return economy; }
    public HackingManager hacking() { return hacking; }

    /**
     * Example: with no prices.machines.basic_miner key, this gives BASIC_MINER's built-in 2500.
     */
    public double machineBasePrice(MachineKind kind) { return getConfig().getDouble("prices.machines." + kind.id(), kind.cost()); }

    /**
     * Stores the base price and saves config.yml at once; machinePrice still applies multipliers
     * on top of it.
     */
    public void setMachinePrice(MachineKind kind, double price) { getConfig().set("prices.machines." + kind.id(), price); saveConfig(); }

    public double machinePrice(MachineKind kind) {
        // Passes both the shared machines key and a key for this kind.
        return staff.applyPriceMultipliers(machineBasePrice(kind), "machines", StockAdminCommand.machineMultiplierKey(kind));
    }

    public double hardwareBasePrice(HardwareKind kind) { return getConfig().getDouble("prices.hardware." + kind.id(), kind.cost()); }

    public void setHardwarePrice(HardwareKind kind, double price) { getConfig().set("prices.hardware." + kind.id(), price); saveConfig(); }

    /**
     * Unlike machines, only the shared hardware key is passed.
     */
    public double hardwarePrice(HardwareKind kind) { return staff.applyPriceMultipliers(hardwareBasePrice(kind), "hardware"); }

    /**
     * Falls back to 25000 when teams.create-cost is missing.
     */
    public double teamCreateCost() { return staff.applyPriceMultipliers(getConfig().getDouble("teams.create-cost", 25000), "teams"); }

    public double companyCreateCost() { return staff.applyPriceMultipliers(getConfig().getDouble("companies.create-cost", 100000), "companies"); }

    public double companyIpoFee() { return staff.applyPriceMultipliers(getConfig().getDouble("companies.ipo-fee", 250000), "ipo"); }

    public boolean machineEnabled(MachineKind kind) { return staff.machineEnabled(kind); }

    public boolean hardwareEnabled(HardwareKind kind) { return staff.hardwareEnabled(kind); }

    public boolean stockEnabled(String symbol) { return staff.stockEnabled(symbol); }
}
