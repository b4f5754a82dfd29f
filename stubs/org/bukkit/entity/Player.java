// Stand-in for the Bukkit server API (not part of the plug-in): a player who has joined the server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
    void setOp(boolean op);
}
