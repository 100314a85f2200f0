/*
 * Tracks one PlayerTask per online player in a map keyed by Player, filled on join and emptied on
 * quit, and reads config values into fields through reload(). Every AFK change goes through
 * PlayerAfkStatusChangeEvent. For NOW_AFK its handler runs the configured actions and teleports,
 * then switches the task to AFK one second later. For NO_LONGER_AFK it runs the other actions, may
 * teleport back and restarts the task. Chat and damage handlers check the task's isAfk() to end
 * AFK or cancel damage, and "kind:key" action strings are dispatched by executeAction.
 */
package ch.syrelin.xantiafk;

import ch.syrelin.xantiafk.enums.Cause;
import ch.syrelin.xantiafk.enums.Status;
import ch.syrelin.xantiafk.events.PlayerAfkStatusChangeEvent;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class xAntiAFK implements Listener {

	/**
	 * Resolved when the object is built, so Main.getInstance() must already return the plugin
	 * before this listener is constructed.
	 */
	private Main main = Main.getInstance();
	/**
	 * xAntiAFKAPI copies this field into its own static field once, when that class initializes,
	 * so the constructor must run before the API is first used.
	 */
	public static xAntiAFK instance;
	private Configuration cfg;

	private boolean checkOp;

	private boolean tpToBackLoc;
	private boolean noLongerOnChat;
	private boolean teleportOnAFK;
	private boolean noDamageOnAFK;
	private boolean afkOnJoin;

	private boolean worldsWhitelist;
	private boolean worldsStopChecking;
	private boolean worldsPreventsBeingAfk;

	private int checkInterval;
	private List<String> worlds;
	private boolean factionsAfkPowerGain;

	/**
	 * Keyed by the Player object; onJoin adds the entry and onQuit removes it, and the other
	 * handlers look players up here.
	 */
	private HashMap<Player, PlayerTask> tasks;

	public xAntiAFK() {
		instance = this;
		reload();
		tasks = new HashMap<Player, PlayerTask>();
	}

	/**
	 * Writes the freshly loaded config back with saveConfig before taking it as cfg. The fields
	 * below are snapshots that change only on the next reload. Action lists, locations and
	 * messages are still read from cfg each time they are used.
	 */
	public void reload() {
		main.reloadConfig();
		main.saveConfig();
		this.cfg = Main.getInstance().getConfig();
		checkOp = cfg.getBoolean("checkOp");
		checkInterval = cfg.getInt("checkInterval");
		noLongerOnChat = cfg.getBoolean("noLongerOnChat");
		tpToBackLoc = cfg.getBoolean("events.noLonger.tpToBackLoc");
		teleportOnAFK = cfg.getBoolean("events.onAfk.teleport");
		noDamageOnAFK = cfg.getBoolean("events.onAfk.noDamage");
		afkOnJoin = cfg.getBoolean("afkOnJoin");

		worlds = cfg.getStringList("worlds.list");
		worldsWhitelist = cfg.getBoolean("worlds.whitelist");
		worldsStopChecking = cfg.getBoolean("worlds.stopChecking");
		worldsPreventsBeingAfk = cfg.getBoolean("worlds.preventsBeingAfk");

		factionsAfkPowerGain = cfg.getBoolean("factions.afkPowerGain");

	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// A task is stored for every joining player, even one who bypasses checks, so later
		// lookups find an entry; for such a player it is simply never started.
		PlayerTask task = new PlayerTask(player);
		tasks.put(player, task);
		if (!checkPlayer(player)) {
			return;
		}
		// Enters AFK directly without firing PlayerAfkStatusChangeEvent, so the onAfk actions do
		// not run and no back location is saved here.
		if (afkOnJoin) {
			teleportOnAfk(player);
			task.startAFK();
		} else {
			task.start();
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		if (!tasks.containsKey(player)) {
			return;
		}
		PlayerTask task = tasks.get(player);
		task.stop();
		tasks.remove(player);
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player player = (Player) e.getEntity();
		if (tasks.containsKey(player) && noDamageOnAFK) {
			PlayerTask task = tasks.get(player);
			if (task.isAfk()) {
				e.setCancelled(true);
			} else {
				return;
			}
		}
	}

	@EventHandler
	public void onDamageByPlayer(EntityDamageByEntityEvent e) {
		// Only player-on-player hits are handled here; the attacker, not the AFK victim, receives
		// the nohurt message.
		if (!(e.getEntity() instanceof Player) || !(e.getDamager() instanceof Player)) {
			return;
		}
		Player player = (Player) e.getEntity();
		Player damager = (Player) e.getDamager();
		if (tasks.containsKey(player) && noDamageOnAFK) {
			PlayerTask task = tasks.get(player);
			if (task.isAfk()) {
				e.setCancelled(true);
				sendMessage(damager, player, "internalMessages.nohurt");
			} else {
				return;
			}
		}
	}

	@EventHandler
	public void onChat(final AsyncPlayerChatEvent e) {		
		if (noLongerOnChat) {			
			PlayerTask task = getTasks().get(e.getPlayer());
			if (task.isAfk()) {			
				// chat event is async, 
				// so call the PlayerAfkStatusChangeEvent 
				// on the main thread
				Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {
					@Override
					public void run() {					
						Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(e.getPlayer(), Status.NO_LONGER_AFK, Cause.CHAT));
					}
				});
			}
		}
	}

	/**
	 * Returns false for holders of the bypass permission. With checkOp on, ops are still checked:
	 * an op with the permission gives true, a non-op with it gives false. With checkOp off, any
	 * holder gives false.
	 */
	public boolean checkPlayer(Player player) {
		boolean check = true;

		if (checkOp) {
			if (player.hasPermission(main.getConfig().getString("permissions.bypassall")) && !player.isOp()) {
				check = false;
			}
		} else {
			if (player.hasPermission(main.getConfig().getString("permissions.bypassall"))) {
				check = false;
			}
		}

		return check;
	}

	@EventHandler
	public void onPlayerAfkStatusChangeEvent(PlayerAfkStatusChangeEvent e) {
		Player player = e.getPlayer();
		final PlayerTask playertask = tasks.get(player);
		switch (e.getStatus()) {
		case NOW_AFK:
			// '&' binds tighter than '||': skip if already AFK or about to be, or if this came from
			// the timed check in a world where the player may not become AFK.
			if (playertask.isAfk() || playertask.afkPending || e.getCause() == Cause.CHECK & !playertask.checkWorld()
					& worldsPreventsBeingAfk) {
				return;
			}
			// The actions run before the teleport, while the player still stands at the spot that
			// is saved as the back location.
			performActions(player, cfg.getStringList("events.onAfk.actions"));

			if (checkPlayer(player)) {
				// Saved before teleportOnAfk moves the player, and only for checked players.
				playertask.setBackLocation(e.getPlayer().getLocation());

				teleportOnAfk(player);
			}
			// AFK mode begins 20 ticks later, about one second at the normal tick rate, so isAfk()
			// is still false while the AFK actions run. A quit in between cancels it.
			playertask.afkPending = true;
			Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
				@Override
				public void run() {					
					if (playertask.afkPending) {
						playertask.afkPending = false;
						playertask.startAFK();
					}
				}
			}, 20L);
			break;
		case NO_LONGER_AFK:
			// During the 20-tick pending window isAfk() is still false, so this returns, and the
			// scheduled runnable still switches the player to AFK afterwards.
			if (!playertask.isAfk()) {
				return;
			}
			performActions(player, cfg.getStringList("events.noLonger.actions"));
			if (tpToBackLoc) {
				e.getPlayer().teleport(playertask.getBackLocation());
			}
			// Falls through into default, which only breaks.
			playertask.start();
		default:
			break;
		}

	}

	/**
	 * Teleports a player to the location that has been set in the config file
	 * 
	 * @param player
	 *            The Player that should be teleported
	 */
	private void teleportOnAfk(Player player) {
		// Expects "world,x,y,z" or "world,x,y,z,yaw,pitch". For example, "spawn,0,64,0" gives four
		// parts and keeps the player's own yaw and pitch. Text containing "world,x,y,z", an
		// unknown world or any other part count leaves the player where they are.
		if (teleportOnAFK) {
			String loc = cfg.get("events.onAfk.location").toString();
			if (!loc.contains("world,x,y,z")) {
				String[] args = loc.split(",");
				if (Bukkit.getWorld(args[0]) != null) {
					if (args.length == 4) {
						Location location = new Location(Bukkit.getWorld(args[0]), Double.valueOf(args[1]),
								Double.valueOf(args[2]), Double.valueOf(args[3]), player.getLocation().getYaw(),
								player.getLocation().getPitch());

						player.teleport(location);
					} else if (args.length == 6) {
						Location location = new Location(Bukkit.getWorld(args[0]), Double.valueOf(args[1]),
								Double.valueOf(args[2]), Double.valueOf(args[3]), Float.valueOf(args[4]),
								Float.valueOf(args[5]));
						player.teleport(location);
					}
				}
			}
		}
	}

	/**
	 * Replaces color codes and the player name in a String
	 * 
	 * @param player
	 *            Name of the player
	 * @param message
	 *            String to look for variables
	 * @return Parsed String
	 */
	public String parseMessage(String player, String message) {
		// replaceAll takes a regex, but "&" has no special meaning there, so every ampersand
		// becomes a section sign.
		message = message.replaceAll("&", "§");
		message = message.replace("%player%", player);
		return message;
	}

	public void sendMessage(final Player sendTo, final Player player, final String config) {
		String message = main.parse(player, cfg.getString(config));
		// An empty configured message means nothing is sent.
		if (message.equals("")) {
			return;
		}
		sendTo.sendMessage(cfg.getString("messages.prefix").replace("&", "§")
				+ message);
	}

	/**
	 * Each entry is lowercased before splitting on ":", so config keys must be lowercase to match.
	 * For example, "messages:afk" gives kind "messages" and split ["messages","afk"]; an entry
	 * without a colon passes a null split.
	 */
	public void performActions(Player p, int i) {
		// check if there are actions
		if (cfg.contains("actions." + i)) {
			List<String> list = cfg.getStringList("actions." + i);
			for (int n = 0; n < list.size(); n++) {
				String s = list.get(n).toLowerCase();
				String[] split = null;
				if(s.contains(":")) {
					split = list.get(n).toLowerCase().split(":");
					s = split[0];
				}				
				executeAction(p, s, split);
			}
		} else {
			return;
		}
	}

	/**
	 * Same parsing as the int overload, applied to a list the caller has already read.
	 */
	public void performActions(Player p, List<String> list) {
		for (int n = 0; n < list.size(); n++) {
			String s = list.get(n).toLowerCase();
			String[] split = null;
			if(s.contains(":")) {
				split = list.get(n).toLowerCase().split(":");
				s = split[0];
			}				
			executeAction(p, s, split);
		}
	}
	
	public void executeAction(Player p, String s, String[] split) {
		switch(s.toLowerCase()){
		case "messages":
			String mprefix = cfg.getString("messages.prefix").replace("&", "§");
			// Looks up "messages.<second segment>", so "messages:afk" reads cfg key
			// "messages.afk"; any further segments are ignored.
			String configMessage = split[1].replace(":", ".");
			String message = main.parse(p, cfg.getString(s + "." + configMessage));
			if (message.equals("")) {
				return;
			}
			p.sendMessage(mprefix + message);
			break;
		case "broadcasts":
			String bprefix = cfg.getString("broadcasts.prefix").replace("&", "§");
			String configBroadcast = split[1].replace(":", ".");
			String bmessage = main.parse(p, cfg.getString(s + "." + configBroadcast));
			if (bmessage.equals("")) {
				return;
			}
			Bukkit.broadcastMessage(bprefix + bmessage);
			break;
		case "server":
			BungeeCord.connect(p, split[1]);
			break;
		case "commands":
			String configCommand = split[1].replace(":", ".");
			// Runs as the console the command text at "commands.<key>", after main.parse has
			// filled it in for the player.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), main.parse(p, cfg.getString(s + "." + configCommand)));
			break;
		case "playercommands":
			String configPlayerCommand = split[1].replace(":", ".");
			p.performCommand(main.parse(p, cfg.getString(s + "." + configPlayerCommand)));
			break;
		case "setafk":
			// Fired with Cause.CHECK, so the handler's world restriction applies to AFK states set
			// by an action.
			Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(p, Status.NOW_AFK, Cause.CHECK));
			break;
		default:
			break;
		}
	}

	/**
	 * Capitalizes the first letter of a String
	 * 
	 * @param string
	 * @return capital String
	 */
	public String capitalizeString(String string) {
		// Only the first letter found is uppercased, wherever it is: "  afk mode" becomes "  Afk
		// mode".
		char[] chars = string.toCharArray();
		boolean found = false;
		for (int i = 0; i < chars.length; i++) {
			if (!found && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				found = true;
			}
		}
		return String.valueOf(chars);
	}

	public HashMap<Player, PlayerTask> getTasks() {
		return tasks;
	}

	/**
	 * Returns the first key under "actions" whose list has an entry containing "setafk", parsed as
	 * an int, or 0 when none does. The keys must be integer strings for parseInt.
	 */
	public Integer getCheckWithAfk() {
		for (String s : main.getConfig().getConfigurationSection("actions").getKeys(false)) {
			for (String c : main.getConfig().getStringList("actions." + s)) {
				if (c.toLowerCase().contains("setafk")) {
					return Integer.parseInt(s);
				}
			}
		}
		return 0;
	}

	/**
	 * This getter and the ones below return the snapshots taken by the last reload().
	 */
	protected List<String> getWorlds() {
		return worlds;
	}

	public Boolean checkOp() {
		return checkOp;
	}

	public Boolean teleportToBackLocation() {
		return tpToBackLoc;
	}

	public Integer getCheckInterval() {
		return checkInterval;
	}

	protected Boolean getWorldsWhitelist() {
		return worldsWhitelist;
	}

	protected Boolean getWorldsStopChecking() {
		return worldsStopChecking;
	}

	public Boolean isFactionAfkPowerGain() {
		return factionsAfkPowerGain;
	}

}
