package org.bukkit.plugin.messaging;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API's Messenger: the channels each plug-in may send plugin messages on. */
public class Messenger {
    private final Set<Object> outgoing = new HashSet<Object>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(Arrays.asList(plugin, channel));
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(Arrays.asList(plugin, channel));
    }
}
