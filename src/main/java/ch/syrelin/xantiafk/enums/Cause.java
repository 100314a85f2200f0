/*
 * Reasons attached to an AFK status change; commands use COMMAND.
 */
package ch.syrelin.xantiafk.enums;

public enum Cause {
    COMMAND,CHAT,CHECK
}
