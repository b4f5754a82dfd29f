// Stand-in for the Bukkit server API (not part of the plug-in): a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {}
