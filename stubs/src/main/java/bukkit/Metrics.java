package bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the bStats Metrics class that plug-ins copy into their source: the statistics
 * server can't be reached from here, so it only logs what would be sent.
 */
public class Metrics {
    public Metrics(JavaPlugin plugin) {
        plugin.getLogger().info("Metrics would be sent for " + plugin.getName() + " v" + plugin.getDescription().getVersion());
    }
}
