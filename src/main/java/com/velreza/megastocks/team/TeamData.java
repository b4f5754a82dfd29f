package com.velreza.megastocks.team;

/** One team as teams.yml holds it: its money bank and fake BTC vault. */
public record TeamData(String name, double bank, double fakeBtcVault) {}
