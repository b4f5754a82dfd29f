// Stand-in for the Bukkit server API (not part of the plug-in): a command that the server knows.
package org.bukkit.command;

public abstract class Command {}
