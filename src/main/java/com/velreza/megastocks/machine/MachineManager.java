package com.velreza.megastocks.machine;

import com.velreza.megastocks.MegaStocksPlugin;

/** The mining side of MegaStocks: what mined fake BTC sells for. */
public final class MachineManager {
    private final MegaStocksPlugin plugin;

    public MachineManager(MegaStocksPlugin plugin) { this.plugin = plugin; }

    public double currentBtcSellPrice() {
        return plugin.staff().applyPriceMultipliers(plugin.getConfig().getDouble("economy.btc-sell-price", 31500), "btc-sell-price");
    }
}
