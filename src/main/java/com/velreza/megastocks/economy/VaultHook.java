package com.velreza.megastocks.economy;

import com.velreza.megastocks.MegaStocksPlugin;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.plugin.RegisteredServiceProvider;

/** The server's money, as Vault hands it out: looked up each time, since the economy plug-in may register late. */
public final class VaultHook {
    private final MegaStocksPlugin plugin;

    public VaultHook(MegaStocksPlugin plugin) { this.plugin = plugin; }

    private Economy provider() {
        RegisteredServiceProvider<Economy> registration = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        return registration == null ? null : registration.getProvider();
    }

    public boolean isReady() { return provider() != null; }

    public String providerName() {
        Economy economy = provider();
        return economy == null ? "none" : economy.getName();
    }
}
