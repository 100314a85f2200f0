package com.massivecraft.factions.event;

import com.massivecraft.factions.entity.MPlayer;

import org.bukkit.event.Event;

/** Stand-in for Factions' EventFactionsPowerChange: a member's power is about to change. */
public class EventFactionsPowerChange extends Event {
    /**
     * Only TIME exists in this stub, while Factions' own enum also has other reasons, such as
     * DEATH.
     */
    public enum PowerChangeReason {
        TIME
    }

    private final MPlayer mplayer;
    private final PowerChangeReason reason;
    private double newPower;

    public EventFactionsPowerChange(MPlayer mplayer, PowerChangeReason reason, double newPower) {
        this.mplayer = mplayer;
        this.reason = reason;
        this.newPower = newPower;
    }

    public MPlayer getMPlayer() {
        return mplayer;
    }

    public PowerChangeReason getReason() {
        return reason;
    }

    public double getNewPower() {
        return newPower;
    }

    public void setNewPower(double newPower) {
        this.newPower = newPower;
    }
}
