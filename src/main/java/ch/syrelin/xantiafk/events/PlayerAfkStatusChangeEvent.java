/*
 * Carries the player, the status he changes to and the cause to any listener; the static
 * HandlerList is returned both by getHandlers and by getHandlerList, which Bukkit needs in order
 * to register and call listeners. The event does not implement Cancellable, so a listener cannot
 * cancel the change through Bukkit.
 */
package ch.syrelin.xantiafk.events;

import ch.syrelin.xantiafk.enums.Cause;
import ch.syrelin.xantiafk.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player is to become AFK or no longer AFK; other plugins can listen to it.
 */
public class PlayerAfkStatusChangeEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private Player player;
    private Status status;
    private Cause cause;

    public PlayerAfkStatusChangeEvent(Player player, Status status, Cause cause) {
        this.player = player;
        this.status = status;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public Status getStatus() {
        return status;
    }

    public Cause getCause() {
        return cause;
    }

    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
