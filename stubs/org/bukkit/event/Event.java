// Stand-in for the Bukkit server API (not part of the plug-in): something that happens on the server, handed to listeners.
package org.bukkit.event;

public abstract class Event {}
