package ch.syrelin.xantiafk.enums;

/**
 * The AFK status that a player changes to.
 */
public enum Status {
    NOW_AFK,NO_LONGER_AFK
}
