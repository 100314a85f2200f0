package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's Player. The stand-in server keeps one per name, so op and
 * permissions given before a join hold when the player joins.
 */
public class Player extends Entity {
    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<String>();
    private boolean op;
    private Location location;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return server.getPlayer(name) == this;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    /** True for an op and for a granted node, as Bukkit treats nodes that no plug-in declares. */
    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    /** A copy, as in Bukkit: changing it does not move the player. */
    public Location getLocation() {
        return location.clone();
    }

    /** Moves the player without a teleport, as walking and turning the head do. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        setLocation(to);
        server.print("[teleport] " + name + " to " + to);
        return true;
    }

    public boolean performCommand(String commandLine) {
        server.print(name + " issued server command: /" + commandLine);
        return server.dispatchCommand(this, commandLine);
    }

    /** Refused on a channel that the plug-in has not registered; printed as the proxy reads it. */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel '" + channel + "'.");
        }
        StringBuilder text = new StringBuilder();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                text.append(' ').append(in.readUTF());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        server.print("[plugin message " + channel + "] " + name + ":" + text);
    }
}
