package com.velreza.megastocks.item;

import java.util.Locale;

/** The hardware parts that players fit into their machines, with their built-in prices. */
public enum HardwareKind {
    GPU("gpu", 1200),
    ASIC_CHIP("asic_chip", 4500),
    POWER_SUPPLY("power_supply", 600);

    private final String id;
    private final double cost;

    HardwareKind(String id, double cost) {
        this.id = id;
        this.cost = cost;
    }

    public String id() { return id; }
    public double cost() { return cost; }

    /** The kind with that id in any case, or null. */
    public static HardwareKind byId(String id) {
        for (HardwareKind kind : values()) if (kind.id.equals(id.toLowerCase(Locale.ROOT))) return kind;
        return null;
    }
}
