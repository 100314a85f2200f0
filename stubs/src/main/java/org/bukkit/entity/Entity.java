package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API's Entity: what can be damaged or deal damage. */
public abstract class Entity extends CommandSender {
}
