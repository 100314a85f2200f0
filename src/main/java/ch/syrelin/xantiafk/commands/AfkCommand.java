/*
 * Handles the afk command by toggling a player's AFK state. It reads the current state from the
 * per-player task map and fires a PlayerAfkStatusChangeEvent with the opposite status and
 * Cause.COMMAND, so any change is left to the listeners of that event. A player may toggle
 * themselves with the afk permission, and another online player if they also hold the admin
 * permission. The console names the target as its first argument.
 */
package ch.syrelin.xantiafk.commands;

import ch.syrelin.xantiafk.Main;
import ch.syrelin.xantiafk.enums.Cause;
import ch.syrelin.xantiafk.enums.Status;
import ch.syrelin.xantiafk.events.PlayerAfkStatusChangeEvent;
import ch.syrelin.xantiafk.xAntiAFK;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class AfkCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Main main = Main.getInstance();
        xAntiAFK xantiafk = xAntiAFK.instance;

        if (sender instanceof Player) {
            Player player = (Player) sender;
            // This is checked before any arguments are read, so a player without the afk
            // permission cannot toggle anyone, even with admin rights.
            if (!sender.hasPermission(main.getConfig().getString("permissions.afk"))) {
                xantiafk.sendMessage(player, player, "internalMessages.nopermission");
                return true;
            }
            if (args.length == 0) {
                // The event carries the opposite of the current state: a player not marked AFK
                // gets NOW_AFK, and an AFK player gets NO_LONGER_AFK.
                if (!xantiafk.getTasks().get(player).isAfk()) {
                    Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(player, Status.NOW_AFK, Cause.COMMAND));
                } else {
                    Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(player, Status.NO_LONGER_AFK, Cause.COMMAND));
                }
                return true;
            } else if (args.length == 1) {
                // This is only checked for exactly one argument; with two or more arguments the
                // player skips every branch and reaches the final return false.
                if (sender.hasPermission(main.getConfig().getString("permissions.admin"))) {
                    if (Bukkit.getPlayer(args[0]) != null) {
                        if (!xantiafk.getTasks().get(Bukkit.getPlayer(args[0])).isAfk()) {
                            Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(Bukkit.getPlayer(args[0]), Status.NOW_AFK, Cause.COMMAND));
                        } else {
                            Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(Bukkit.getPlayer(args[0]), Status.NO_LONGER_AFK, Cause.COMMAND));
                        }
                        return true;

                    } else {
                        // An empty configured message suppresses the notice, but false is still
                        // returned, so the usage text appears either way.
                        if (!main.getConfig().getString("internalMessages.playernotfound").equals("")) {
                            sender.sendMessage(main.getConfig().getString("messages.prefix").replace("&", "§") + xantiafk.parseMessage(args[0], main.getConfig().getString("internalMessages.playernotfound")));
                        }
                        return false;
                    }
                } else {
                    // There is no return here, so after the permission message execution reaches
                    // the final return false and the usage text is shown as well.
                    xantiafk.sendMessage(player, player, "internalMessages.nopermission");
                }

            }
        } else if (sender instanceof ConsoleCommandSender && args.length > 0) {

            // The console path has no permission check and uses only args[0]; any further
            // arguments are ignored.
            if (Bukkit.getPlayer(args[0]) != null) {
                if (!xantiafk.getTasks().get(Bukkit.getPlayer(args[0])).isAfk()) {
                    Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(Bukkit.getPlayer(args[0]), Status.NOW_AFK, Cause.COMMAND));
                } else {
                    Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(Bukkit.getPlayer(args[0]), Status.NO_LONGER_AFK, Cause.COMMAND));
                }
                return true;

            } else {
                if (!main.getConfig().getString("internalMessages.playernotfound").equals("")) {
                    sender.sendMessage(main.getConfig().getString("messages.prefix").replace("&", "§") + xantiafk.parseMessage(args[0], main.getConfig().getString("internalMessages.playernotfound")));
                }
                return false;
            }

        }

        // Reached without a toggle; returning false makes Bukkit show the command's usage text.
        return false;
    }
}
