package ch.syrelin.xantiafk;

import ch.syrelin.xantiafk.enums.Cause;
import ch.syrelin.xantiafk.enums.Status;
import ch.syrelin.xantiafk.events.PlayerAfkStatusChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class xAntiAFKAPI {

	/**
	 * Read once, when this class is first used, so the API must not be touched before xAntiAFK has
	 * been constructed.
	 */
	private static xAntiAFK xantiafk = xAntiAFK.instance;

	public static List<Player> getAfkPlayers() {
		// Returns a new list, so changing it does not affect which players are tracked.
		List<Player> afkplayers = new ArrayList<>();
		for (Map.Entry<Player, PlayerTask> entry : xantiafk.getTasks().entrySet()) {
			if (entry.getValue().isAfk()) {
				afkplayers.add(entry.getKey());
			}
		}
		return afkplayers;
	}

	/**
	 * Sets a player AFK/no longer AFK, depending on the Boolean afk.
	 * 
	 * PlayerAfkStatusChangeEvent is fired.
	 * 
	 * @param player
	 *            - the player that you want to set afk.
	 * @param afk
	 *            - If a player should be set AFK.
	 */
	public static void setAfk(Player player, Boolean afk) {
		// A null or offline player is ignored. Both branches fire Cause.COMMAND, so world
		// restrictions for timed checks do not apply.
		if (player == null || !player.isOnline()) {
			return;
		}
		if (afk) {
			Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(player, Status.NOW_AFK, Cause.COMMAND));
		} else {
			Bukkit.getPluginManager()
					.callEvent(new PlayerAfkStatusChangeEvent(player, Status.NO_LONGER_AFK, Cause.COMMAND));
		}
	}

	/**
	 * Informs you, whether a player is AFK or not.
	 * 
	 * @param player
	 *            The player to be checked
	 * @return Whether it is AFK or not
	 */
	public static boolean isAfk(Player player) {
		// Players without a task are reported as not AFK.
		if (!xantiafk.getTasks().containsKey(player)) {
			return false;
		} else {
			return xantiafk.getTasks().get(player).isAfk();
		}
	}

	/**
	 * Sets a player AFK/no longer AFK, depending on the Boolean afk.
	 * 
	 * PlayerAfkStatusChangeEvent is fired.
	 * 
	 * @param uuid
	 *            - the player that you want to set afk.
	 * @param afk
	 *            - If a player should be set AFK.
	 */
	public static void setAfk(UUID uuid, Boolean afk) {
		// If the player is not online, Bukkit.getPlayer gives null, and the overload above then
		// ignores the call.
		setAfk(Bukkit.getPlayer(uuid), afk);
	}
}
