/*
 * Stops AFK players from gaining Factions power over time when the plugin's faction AFK power gain
 * setting is off. Power changes for offline players, or with any reason other than TIME, pass
 * through unchanged.
 */
package ch.syrelin.xantiafk.integration;

import ch.syrelin.xantiafk.xAntiAFK;
import ch.syrelin.xantiafk.xAntiAFKAPI;

import com.massivecraft.factions.event.EventFactionsPowerChange;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class Factions implements Listener {

    @EventHandler
    public void onFactionsPowerChange(EventFactionsPowerChange e) {
        Player player = e.getMPlayer().getPlayer();
        if (player == null) {
            return;
        }
        if (e.getReason() == EventFactionsPowerChange.PowerChangeReason.TIME) {
            if (!xAntiAFK.instance.isFactionAfkPowerGain()) {
                if (xAntiAFKAPI.isAfk(player)) {
                    // Setting the new power to the player's current power turns the timed gain
                    // into no change.
                    e.setNewPower(e.getMPlayer().getPower());
                    return;
                }
            }

        }
    }
}
