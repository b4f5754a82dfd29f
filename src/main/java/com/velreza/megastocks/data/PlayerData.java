/*
 * Mutable in-memory state for one player, keyed by a UUID that never changes. The name and BTC
 * balance are set in place.
 */
package com.velreza.megastocks.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** One player's fake BTC wallet and stock shares. */
public final class PlayerData {
    private final UUID uuid;
    private String name;
    private double fakeBtc;
    /**
     * Keeps insertion order. shares() hands out this map itself, so holdings are edited through
     * it.
     */
    private final Map<String, Integer> shares = new LinkedHashMap<>();

    public PlayerData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID uuid() { return uuid; }
    public String name() { return name; }
    public void name(String name) { this.name = name; }
    public double fakeBtc() { return fakeBtc; }
    public void fakeBtc(double fakeBtc) { this.fakeBtc = fakeBtc; }
    /** Shares held, by stock symbol. */
    public Map<String, Integer> shares() { return shares; }
}
