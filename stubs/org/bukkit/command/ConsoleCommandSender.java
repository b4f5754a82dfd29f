// Stand-in for the Bukkit server API (not part of the plug-in): the server console as a command sender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
