package org.bukkit.command;

/** Stand-in for the Bukkit API's CommandSender: who runs a command and is answered. */
public abstract class CommandSender {
    public abstract String getName();

    public abstract void sendMessage(String message);

    public abstract boolean hasPermission(String name);
}
