package com.velreza.megastocks.machine;

import java.util.Locale;

/** The machines that players buy and place, one of each category, with their built-in prices. */
public enum MachineKind {
    BASIC_MINER("basic_miner", 2500, Category.MINER),
    COAL_GENERATOR("coal_generator", 1500, Category.GENERATOR),
    POWER_WIRE("power_wire", 50, Category.WIRE),
    FAN_COOLER("fan_cooler", 800, Category.COOLING),
    CONTROL_STATION("control_station", 4000, Category.STATION),
    BTC_VAULT("btc_vault", 3000, Category.STORAGE);

    public enum Category { MINER, GENERATOR, WIRE, COOLING, STATION, STORAGE }

    private final String id;
    private final double cost;
    private final Category category;

    MachineKind(String id, double cost, Category category) {
        this.id = id;
        this.cost = cost;
        this.category = category;
    }

    public String id() { return id; }
    public double cost() { return cost; }
    public Category category() { return category; }

    /** The kind with that id in any case, or null. */
    public static MachineKind byId(String id) {
        for (MachineKind kind : values()) if (kind.id.equals(id.toLowerCase(Locale.ROOT))) return kind;
        return null;
    }
}
