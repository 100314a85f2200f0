package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API's Server: its worlds, players, plug-ins, commands and scheduler. It
 * prints what a person on the server would see, color codes left out.
 */
public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> known = new HashMap<String, Player>();
    private final Map<String, Player> online = new LinkedHashMap<String, Player>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    public Server(PrintStream out) {
        this.out = out;
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.put(name, new World(name));
        }
    }

    public void print(String text) {
        out.println(text.replaceAll("\u00a7.", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Player getPlayer(String name) {
        // Only an exact name matches here, case ignored; Bukkit's getPlayer(String) also accepts
        // the start of an online player's name.
        return online.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        for (Player player : online.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** The player of that name, online or not; kept from the first time the name is used. */
    public Player getKnownPlayer(String name) {
        Player player = known.get(name.toLowerCase());
        if (player == null) {
            player = new Player(this, name);
            known.put(name.toLowerCase(), player);
        }
        return player;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Loads the plug-in as a server does: its folder plugins/<name>/, its commands, then onEnable. */
    public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description, File serverFolder) {
        plugin.init(this, description, new File(serverFolder, "plugins/" + description.getName()));
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
        }
        print("Enabling " + description.getName() + " v" + description.getVersion());
        pluginManager.enablePlugin(plugin);
    }

    public void join(String name, World world) {
        Player player = getKnownPlayer(name);
        player.setLocation(new Location(world, 0.5, 64, 0.5, 0, 0));
        online.put(name.toLowerCase(), player);
        print(player.getName() + " joined the game in " + world.getName());
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        print(player.getName() + " left the game");
    }

    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    /** Runs a plug-in's command, or the server's own kick. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label);
        if (command != null) {
            return command.execute(sender, label, args);
        }
        // Only kick is built in here, while a Bukkit server has its full command set, so any other
        // command is reported as unknown.
        if (!label.equals("kick")) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        Player player = args.length == 0 ? null : getPlayer(args[0]);
        if (player == null) {
            sender.sendMessage("Usage: kick <online player> [reason]");
            return false;
        }
        // A kick without a reason prints nothing after the colon, whereas the vanilla kick fills
        // in a default reason.
        print(player.getName() + " was kicked: " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        quit(player);
        return true;
    }
}
