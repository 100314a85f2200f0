/*
 * On enable, stores itself as the shared instance, loads and saves the configuration, registers
 * the listener and the two command executors, seeds default actions when none exist, and turns on
 * optional metrics, the BungeeCord channel, PlaceholderAPI and Factions support, and an update
 * check. The papi flag set during enable decides whether parse also runs PlaceholderAPI
 * substitution, so parse gives its full result only after onEnable has run. The configuration is
 * saved again on disable.
 */
package ch.syrelin.xantiafk;

import bukkit.Metrics;

import ch.syrelin.xantiafk.commands.AfkCommand;
import ch.syrelin.xantiafk.commands.Commands;
import ch.syrelin.xantiafk.external.Placeholders;
import ch.syrelin.xantiafk.integration.Factions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin
{
    private static Main instance;
    private boolean papi;
    PluginManager pm;
    FileConfiguration config;
    File cFile;

    @Override
    public void onEnable()
    {
        // Set before anything else, since code such as the PlayerTask field initializer reads
        // Main.getInstance().
        instance = this;

        config = this.getConfig();
        // Copies default values into the loaded config so missing keys are filled, and saveConfig
        // then writes them to disk.
        config.options().copyDefaults(true);
        saveConfig();

        cFile = new File(this.getDataFolder(), "config.yml");



        pm = getServer().getPluginManager();

        pm.registerEvents(new xAntiAFK(), this);

        getCommand("xantiafk").setExecutor(new Commands());
        getCommand("afk").setExecutor(new AfkCommand());

        // Seeds defaults only when the actions section has no keys at all, so a server that has
        // set any action keeps its own lists; the event action lists are seeded in the same pass.
        if (getConfig().getConfigurationSection("actions").getKeys(true).isEmpty()) {
            List<String> preventActions = getConfig().getStringList("actions.180");
            List<String> setAfkActions = getConfig().getStringList("actions.240");
            List<String> kickActions = getConfig().getStringList("actions.360");

            preventActions.add("messages:prevent");
            setAfkActions.add("setAfk");
            kickActions.add("commands:kick");

            getConfig().set("actions.180", preventActions);
            getConfig().set("actions.240", setAfkActions);
            getConfig().set("actions.360", kickActions);

            List<String> onAfkActions = getConfig().getStringList("events.onAfk.actions");
            List<String> noLongerActions = getConfig().getStringList("events.noLonger.actions");

            onAfkActions.add("broadcasts:nowafk");
            onAfkActions.add("messages:protected");

            noLongerActions.add("broadcasts:nolonger");

            getConfig().set("events.onAfk.actions", onAfkActions);
            getConfig().set("events.noLonger.actions", noLongerActions);

            saveConfig();
        }

        if (!getConfig().getBoolean("disableMetrics")) {
            new Metrics(this);
        }

        // BungeeCord.connect sends on this channel, and Bukkit refuses outgoing plugin messages on
        // channels that were not registered first.
        this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        // PlaceholderAPI is looked up by name once at startup, and the result is cached in papi
        // for parse.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            papi = true;
            new Placeholders().register();
            getLogger().info("Loading with PlaceholderAPI");
        } else {
            papi = false;
            getLogger().info("Loading without PlaceholderAPI");
        }

        if (getServer().getPluginManager().getPlugin("Factions") != null) {
            pm.registerEvents(new Factions(), this);
            getLogger().info("Loading with Factions");
        } else {
            getLogger().info("Loading without Factions");
        }

        if (!getConfig().getBoolean("disableVersionCheck")) {
            checkVersion();
        }

    }

    @Override
    public void onDisable()
    {
        saveConfig();
    }

    public static Main getInstance()
    {
        return instance;
    }

    /**
     * Returns message unchanged when either argument is null; otherwise applies '&' colour codes,
     * then %player% and %displayname%, then PlaceholderAPI if present. A failed reflective call
     * keeps the text as parsed so far.
     */
    public String parse(Player player, String message) {
        if ((player == null) || (message == null)) {
            return message;
        }

        message = ChatColor.translateAlternateColorCodes('&',
                message).replace("%player%",
                player.getName()).replace("%displayname%",
                player.getDisplayName());

        if (!papi) {
            return message;
        }

        try {
            // Called through reflection so this class loads without PlaceholderAPI on the
            // classpath; the static method is invoked with a null target.
            message = (String)Class.forName("me.clip.placeholderapi.PlaceholderAPI").getMethod("setPlaceholders", Player.class, String.class).invoke(null, player, message);
        }
        catch (IllegalAccessException|IllegalArgumentException|InvocationTargetException|NoSuchMethodException|SecurityException|ClassNotFoundException e) {
            e.printStackTrace();
        }

        return message;
    }

    private void checkVersion() {
        // Runs off the main thread so the network read cannot stall the server.
        new BukkitRunnable() {
            @Override
            public void run() {
                try (InputStream inputStream = new URL(
                        "https://api.spigotmc.org/legacy/update.php?resource=63466")
                        .openStream();Scanner scanner = new Scanner(inputStream)) {
                    if (scanner.hasNext()) {
                        String versionString = scanner.next();

                        String actualVersionString = getDescription().getVersion();
                        // Turns a version into a number by dropping its first dot and then every
                        // character that is not a digit or dot, e.g. "1.2.3" becomes "12.3" and so
                        // 12.3.
                        double latestVersion = Double.parseDouble(versionString.replaceFirst("\\.", "").replaceAll("[^\\d.]", ""));
                        double currentVersion = Double.parseDouble(actualVersionString.replaceFirst("\\.", "").replaceAll("[^\\d.]", ""));

                        if (currentVersion < latestVersion) {
                            System.out.println("\u001b[31m[xAntiAFK] There is a newer version available: \u001b[33mv" + versionString + "\u001b[31m" + "! Your version: \u001b[33mv" + actualVersionString);
                            System.out.println("\u001b[31m[xAntiAFK] Download link: https://www.spigotmc.org/resources/63466/\u001b[0m");
                        }
                    } else {
                        getLogger().info("Cannot look for updates.");
                    }
                } catch (IOException exception) {
                    getLogger().info("Cannot look for updates: " + exception.getMessage());
                }
            }
        }
                .runTaskAsynchronously(this);
    }
}
