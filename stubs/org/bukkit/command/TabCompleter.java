// Stand-in for the Bukkit server API (not part of the plug-in): offers completions; null lets the server offer player names.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
