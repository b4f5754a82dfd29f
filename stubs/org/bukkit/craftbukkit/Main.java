// Stand-in for the Minecraft server's console (not part of the plug-in): starts the stand-in server with the plug-in and
// reads one line a command. Lines: "stockadmin <args>" (or any plug-in command), "op <name>", "as <name> <command>",
// "tab <partial command line>", "stop". The plug-in's data folder is plugins/<name> under the working directory.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main {
    private final PrintStream out;
    private final Server server;
    private final JavaPlugin plugin;

    public Main(File workDir, PrintStream out) throws Exception {
        this.out = out;
        server = new Server(out);
        Bukkit.setServer(server);
        plugin = server.loadPlugin(new File(workDir, "plugins"));
    }

    public Server server() { return server; }

    /** Runs one console line; false once the server has stopped. */
    public boolean line(String input) {
        String line = input.stripLeading();
        String[] parts = line.split(" +", 3);
        switch (parts[0].toLowerCase(Locale.ROOT)) {
            case "" -> { }
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            case "op" -> {
                if (parts.length < 2) out.println("Usage: op <name>");
                else {
                    server.join(parts[1]).setOp(true);
                    out.println("Made " + parts[1] + " a server operator.");
                }
            }
            case "as" -> {
                if (parts.length < 3) out.println("Usage: as <name> <command>");
                else server.chat(server.join(parts[1]), parts[2]);
            }
            case "tab" -> out.println(String.join(", ", server.tabComplete(server.getConsoleSender(), line.length() > 4 ? line.substring(4) : "")));
            default -> {
                if (!server.dispatchCommand(server.getConsoleSender(), line.strip())) out.println("Unknown command.");
            }
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        Main console = new Main(new File(System.getProperty("user.dir")), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) if (!console.line(line)) return;
        console.line("stop");
    }
}
