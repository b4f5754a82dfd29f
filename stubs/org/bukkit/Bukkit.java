// Stand-in for the Bukkit server API (not part of the plug-in): the static door to the running server.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    /**
     * Replaces any earlier server, unlike Bukkit, which throws once one is set.
     */
    public static void setServer(Server running) { server = running; }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
}
