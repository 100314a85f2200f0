package org.bukkit.event;

/** Stand-in for the Bukkit API's Listener: a class whose EventHandler methods hear events. */
public interface Listener {
}
