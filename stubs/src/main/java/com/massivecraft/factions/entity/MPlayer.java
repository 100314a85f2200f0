package com.massivecraft.factions.entity;

import org.bukkit.entity.Player;

/** Stand-in for Factions' MPlayer: a faction member and the power he has. */
public class MPlayer {
    private final Player player;
    private final double power;

    public MPlayer(Player player, double power) {
        this.player = player;
        this.power = power;
    }

    public Player getPlayer() {
        return player;
    }

    public double getPower() {
        return power;
    }
}
