package com.velreza.megastocks.market;

/** One listed stock as market.yml holds it. */
public record StockData(String symbol, String name, double price) {}
