package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.factions.event.EventFactionsPowerChange;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server that runs Bukkit plug-ins: it loads the plug-in that plugin.yml
 * on the classpath names, after the named stand-in plug-ins (PlaceholderAPI, Factions), and lets a
 * person act for the players and the console, one line at a time.
 */
public class StandInServer {
    private final Server server;
    private final Map<Player, Double> power = new HashMap<Player, Double>();

    public StandInServer(File folder, PrintStream out, String... standInPlugins) throws Exception {
        server = new Server(out);
        Bukkit.setServer(server);
        for (String name : standInPlugins) {
            // Each named plug-in is an empty one that only answers to its name, so a lookup by
            // name finds it, but it adds none of the real plug-in's behaviour.
            server.enablePlugin(new JavaPlugin() { }, new PluginDescriptionFile(name, "1.0", ""), folder);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        server.enablePlugin(plugin, description, folder);
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File("."), System.out, args);
        System.out.println("Done. Lines: join, quit, op, perm, look, move, chat, hit, as, tick, papi, power, stop, or a console command.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && standIn.console(line)) {
            continue;
        }
        standIn.server.getPluginManager().disablePlugins();
        System.out.println("Server stopped.");
    }

    /** Carries out one console line; false for stop. */
    public boolean console(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            switch (words[0]) {
                case "":
                    break;
                case "stop":
                    return false;
                case "join":
                    server.join(words[1], world(words.length > 2 ? words[2] : "world"));
                    break;
                case "quit":
                    server.quit(online(words[1]));
                    break;
                case "op":
                    server.getKnownPlayer(words[1]).setOp(true);
                    break;
                case "perm":
                    server.getKnownPlayer(words[1]).addPermission(words[2]);
                    break;
                case "look": {
                    Player player = online(words[1]);
                    Location at = player.getLocation();
                    String[] facing = words[2].split(" +");
                    player.setLocation(new Location(at.getWorld(), at.getX(), at.getY(), at.getZ(),
                            Float.parseFloat(facing[0]), Float.parseFloat(facing[1])));
                    break;
                }
                case "move": {
                    Player player = online(words[1]);
                    Location at = player.getLocation();
                    String[] place = words[2].split(" +");
                    player.setLocation(new Location(world(place[0]), Double.parseDouble(place[1]),
                            Double.parseDouble(place[2]), Double.parseDouble(place[3]), at.getYaw(), at.getPitch()));
                    break;
                }
                case "chat":
                    // The chat event fires on the console thread, while Bukkit usually fires it
                    // off the main thread, and the line below is printed whatever listeners do,
                    // whereas Bukkit does not broadcast a cancelled chat.
                    server.getPluginManager().callEvent(new AsyncPlayerChatEvent(online(words[1])));
                    server.print("<" + words[1] + "> " + words[2]);
                    break;
                case "hit": {
                    Player victim = online(words[1]);
                    EntityDamageEvent damage = words.length > 2
                            ? new EntityDamageByEntityEvent(online(words[2]), victim) : new EntityDamageEvent(victim);
                    server.getPluginManager().callEvent(damage);
                    server.print(damage.isCancelled() ? "Damage to " + words[1] + " was cancelled" : words[1] + " took damage");
                    break;
                }
                case "as":
                    online(words[1]).performCommand(words[2]);
                    break;
                case "tick":
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        server.getScheduler().tick();
                    }
                    break;
                case "papi":
                    server.print(PlaceholderAPI.setPlaceholders(online(words[1]), words[2]));
                    break;
                case "power": {
                    Player player = online(words[1]);
                    MPlayer member = new MPlayer(player, power.containsKey(player) ? power.get(player) : 0);
                    EventFactionsPowerChange change = new EventFactionsPowerChange(member,
                            EventFactionsPowerChange.PowerChangeReason.TIME, member.getPower() + Double.parseDouble(words[2]));
                    server.getPluginManager().callEvent(change);
                    power.put(player, change.getNewPower());
                    server.print(words[1] + "'s power: " + change.getNewPower());
                    break;
                }
                default:
                    server.dispatchCommand(server.getConsoleSender(), line);
            }
        } catch (RuntimeException e) {
            server.print("Cannot do \"" + line.trim() + "\": " + e);
        }
        return true;
    }

    private Player online(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("no world named " + name);
        }
        return world;
    }
}
