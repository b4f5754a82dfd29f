// Stand-in for the Bukkit server API (not part of the plug-in): a plug-in that the server has loaded.
package org.bukkit.plugin;

public interface Plugin {}
