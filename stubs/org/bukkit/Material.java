// Stand-in for the Bukkit server API (not part of the plug-in): only the materials that MegaStocks offers as stock icons.
package org.bukkit;

import java.util.Locale;

public enum Material {
    /**
     * Only these nine exist, so names such as dirt give null, unlike Bukkit.
     */
    EMERALD, GOLD_INGOT, DIAMOND, NETHER_STAR, REDSTONE, SPYGLASS, SHIELD, CHEST, BLUE_ICE;

    /** The material for a name such as "diamond", "minecraft:blue_ice" or "GOLD INGOT", or null. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]+", "_");
        for (Material material : values()) if (material.name().equals(key)) return material;
        return null;
    }
}
