package org.bukkit.event;

/** Stand-in for the Bukkit API's HandlerList, which every event carries; the stand-in plug-in manager finds handlers by their parameter type. */
public class HandlerList {
}
