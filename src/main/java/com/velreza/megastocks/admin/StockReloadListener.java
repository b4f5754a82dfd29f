/*
 * Catches a player's raw command text before normal dispatch and turns "/reload stock <name>" into
 * an owner-only backup restore through the staff manager, reporting the result in chat.
 */
package com.velreza.megastocks.admin;

import com.velreza.megastocks.MegaStocksPlugin;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/** Handles /reload stock &lt;backup-name&gt; as an owner-only backup restore. */
public final class StockReloadListener implements Listener {
    private final MegaStocksPlugin plugin;
    public StockReloadListener(MegaStocksPlugin plugin) { this.plugin = plugin; }

    /**
     * Events already cancelled by other listeners are skipped.
     */
    @EventHandler(ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        String msg = event.getMessage();
        if (msg == null) return;
        String lower = msg.toLowerCase();
        // The trailing space means a bare "/reload stock" does not match.
        if (!lower.startsWith("/reload stock ")) return;
        // Cancelled as soon as the prefix matches, even when the sender is refused, so the
        // server's own reload never runs.
        event.setCancelled(true);
        Player player = event.getPlayer();
        if (!plugin.staff().requireOwner(player)) return;
        // The name is cut from the original message, keeping its case; restoreBackup cleans it
        // further.
        String backupName = msg.substring("/reload stock ".length()).trim();
        if (backupName.isBlank()) {
            plugin.msg().send(player, "&cUsage: /reload stock <backup-name>");
            return;
        }
        try {
            if (plugin.staff().restoreBackup(backupName, player)) {
                plugin.msg().send(player, "&aRestored MegaStocks backup &e" + backupName + "&a.");
            } else {
                plugin.msg().send(player, "&cBackup not found. Use &e/stockadmin backups&c.");
            }
        } catch (IOException ex) {
            plugin.msg().send(player, "&cRestore failed: " + ex.getMessage());
        }
    }
}
