package org.bukkit.command;

import org.bukkit.Server;

/** Stand-in for the Bukkit API's ConsoleCommandSender: the server console, which may do everything. */
public class ConsoleCommandSender extends CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        server.print(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
