/*
 * Handles the admin xantiafk command. Its only subcommand, reload (alias rl), calls
 * xAntiAFK.reload and confirms to the sender; any other input prints a short command list.
 */
package ch.syrelin.xantiafk.commands;

import ch.syrelin.xantiafk.Main;
import ch.syrelin.xantiafk.xAntiAFK;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Main main = Main.getInstance();
        xAntiAFK xantiafk = xAntiAFK.instance;

        if (cmd.getName().equalsIgnoreCase("xantiafk")) {
            // The permission check only applies to players, so the console always passes it.
            if (!sender.hasPermission(main.getConfig().getString("permissions.admin")) && sender instanceof Player) {
                xantiafk.sendMessage((Player) sender, (Player) sender, "internalMessages.nopermission");
                return true;
            }
            switch (args.length) {
                case 1:
                    if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
                        xantiafk.reload();
                        if (sender instanceof Player) {
                            xantiafk.sendMessage((Player) sender, (Player) sender, "internalMessages.reload");
                        } else {
                            // The xantiafk sendMessage takes Player arguments, so for the console
                            // the prefix and reload message are built here, with & turned into §
                            // formatting codes and null passed to parse as the player.
                            sender.sendMessage(main.getConfig().getString("messages.prefix").replace("&", "§") + main.parse(null, main.getConfig().getString("internalMessages.reload").replace("&", "§")));
                        }

                        return true;
                    }
                    break;
            }

            // This is reached for missing or unknown subcommands; the false returned afterwards
            // also makes Bukkit print the registered usage.
            sender.sendMessage("§4§lCommands:");
            sender.sendMessage(" §c/" + label + " reload");

        }
        return false;
    }
}
