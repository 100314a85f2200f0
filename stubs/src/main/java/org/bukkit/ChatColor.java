package org.bukkit;

import java.util.regex.Pattern;

/** Stand-in for the Bukkit API's ChatColor: only the translation of alternate color codes. */
public final class ChatColor {
    private ChatColor() {
    }

    /** Turns the alternate character before a color or format code, such as "&a", into "§a". */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar))
                + "([0-9A-Fa-fK-Ok-oRrXx])", "\u00a7$1");
    }
}
