/*
 * Answers PlaceholderAPI for the identifier xantiafk. Only the params afk gets an answer: the
 * string true or false from xAntiAFKAPI.isAfk. Any other params gives null, so the placeholder
 * stays in the text unchanged. The author and version come from the plugin description held by
 * Main.getInstance().
 */
package ch.syrelin.xantiafk.external;

import ch.syrelin.xantiafk.Main;
import ch.syrelin.xantiafk.xAntiAFKAPI;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI expansion: %xantiafk_afk% answers whether the player is AFK.
 */
public class Placeholders extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        return "xantiafk";
    }

    @Override
    public String getAuthor() {
        return Main.getInstance().getDescription().getAuthors().toString();
    }

    @Override
    public String getVersion() {
        return Main.getInstance().getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (identifier.equals("afk")) {
            return String.valueOf(xAntiAFKAPI.isAfk(player));
        }
        return null;
    }
}
