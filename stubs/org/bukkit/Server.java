// Stand-in for the Bukkit server API (not part of the plug-in): a plain server that loads one plug-in from plugin.yml,
// knows its players, runs their commands and prints every message on its output with the colour codes stripped.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Server {
    private final PrintStream out;
    private final Map<String, Person> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override public void sendMessage(String message) { out.println(strip(message)); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean isOp() { return true; }
    };

    public Server(PrintStream out) { this.out = out; }

    /** Loads the plug-in that plugin.yml on the class path names, with its data folder under pluginsFolder, and enables it. */
    public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        for (String name : description.getCommands().keySet()) commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        return plugin;
    }

    /** The player of that name, the same one (and UUID) before and after joining. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new Person(name));
    }

    /** The named player joins if not online yet. */
    public Player join(String name) {
        Person person = (Person) getOfflinePlayer(name);
        person.online = true;
        return person;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    /** Runs a command line (a leading / is allowed); false when no such command exists. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getExecutor() == null) return false;
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** A player types /command in chat: listeners see it first and may cancel it. */
    public void chat(Player player, String commandLine) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, "/" + (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine));
        pluginManager.callEvent(event);
        if (!event.isCancelled() && !dispatchCommand(player, event.getMessage())) player.sendMessage("Unknown command.");
    }

    /** What tab completion offers for a partial command line; where the completer returns null, online player names. */
    public List<String> tabComplete(CommandSender sender, String partial) {
        String[] words = (partial.startsWith("/") ? partial.substring(1) : partial).split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || command.getTabCompleter() == null || words.length < 2) return List.of();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> offered = command.getTabCompleter().onTabComplete(sender, command, words[0], args);
        if (offered != null) return offered;
        List<String> names = new ArrayList<>();
        String last = args[args.length - 1].toLowerCase(Locale.ROOT);
        for (Person person : players.values()) if (person.online && person.name.toLowerCase(Locale.ROOT).startsWith(last)) names.add(person.name);
        return names;
    }

    private static String strip(String message) { return message.replaceAll("[&§][0-9a-fk-orA-FK-OR]", ""); }

    private final class Person implements Player {
        private final String name;
        private final UUID uuid;
        private boolean online;
        private boolean op;

        private Person(String name) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override public UUID getUniqueId() { return uuid; }
        @Override public String getName() { return name; }
        @Override public boolean isOp() { return op; }
        @Override public void setOp(boolean op) { this.op = op; }
        @Override public void sendMessage(String message) { out.println("[" + name + "] " + strip(message)); }
    }
}
