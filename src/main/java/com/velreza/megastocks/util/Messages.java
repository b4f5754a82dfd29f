package com.velreza.megastocks.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.bukkit.command.CommandSender;

/** Chat colours, the plug-in's message prefix and the money and BTC formats. */
public final class Messages {
    private static final String PREFIX = "&8[&6MegaStocks&8] &r";

    /** Turns &amp; colour codes into the § codes that chat shows. */
    public String color(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    public void send(CommandSender sender, String text) {
        sender.sendMessage(color(PREFIX + text));
    }

    public String money(double amount) {
        return String.format(Locale.US, "$%,.2f", amount);
    }

    public String btc(double amount) {
        return new DecimalFormat("#,##0.########", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }
}
