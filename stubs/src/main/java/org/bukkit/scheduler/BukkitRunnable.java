package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API's BukkitRunnable: a task that schedules itself. */
public abstract class BukkitRunnable implements Runnable {
    public BukkitTask runTaskAsynchronously(JavaPlugin plugin) {
        return Bukkit.getScheduler().runTask(plugin, this);
    }
}
