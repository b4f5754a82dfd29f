package com.velreza.megastocks.hacking;

import com.velreza.megastocks.MegaStocksPlugin;

/** Fake hacking between players, switched by hacking.enabled (/stockadmin toggle system hacking). */
public final class HackingManager {
    private final MegaStocksPlugin plugin;

    public HackingManager(MegaStocksPlugin plugin) { this.plugin = plugin; }

    public boolean enabled() { return plugin.getConfig().getBoolean("hacking.enabled", true); }
}
