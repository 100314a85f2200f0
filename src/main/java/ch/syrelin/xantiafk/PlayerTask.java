/*
 * Tracks one player's idleness with a repeating asynchronous timer that compares the player's
 * current pitch and yaw with the last saved values every check interval. While the view stays the
 * same, a counter climbs and each tick hands it to xAntiAFK.performActions on the main thread; any
 * change resets it to zero. start runs the normal watch, while startAFK resumes the counter one
 * above getCheckWithAfk() and fires a NO_LONGER_AFK status event on a change of view. Each start
 * cancels the previous timer, and stop cancels it without starting another.
 */
package ch.syrelin.xantiafk;

import ch.syrelin.xantiafk.enums.Cause;
import ch.syrelin.xantiafk.enums.Status;
import ch.syrelin.xantiafk.events.PlayerAfkStatusChangeEvent;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PlayerTask {
  private Main main = Main.getInstance();
  private xAntiAFK xantiafk = xAntiAFK.instance;

  private Player player;
  /**
   * Number of consecutive intervals without a change of view; written by the timer thread and read
   * by the main-thread action runs.
   */
  private Integer check;
  private Boolean afk;
  private float lastPitch;
  private float lastYaw;
  private Location backLoc;
  private boolean bypass;
  BukkitTask task;
  // Set while AFK mode is about to start, so a second NOW_AFK in that time is ignored.
  boolean afkPending;

  public PlayerTask(Player player) {
    this.player = player;

    this.check = 0;
    this.afk = false;

    this.lastPitch = player.getLocation().getPitch();
    this.lastYaw = player.getLocation().getYaw();

    this.backLoc = player.getLocation();

    this.bypass = false;

    // With checkOp on, operators never bypass even when they hold the bypass permission; otherwise
    // the permission alone is enough.
    if (this.xantiafk.checkOp()) {
      if ((player.hasPermission(
          this.main.getConfig().getString("permissions.bypass"))) &&
          (!player.isOp())) {
        this.bypass = true;
      }
    }
    else if (player.hasPermission(this.main.getConfig().getString(
        "permissions.bypass")))
      this.bypass = true;
  }

  public void start()
  {
    if (this.task != null) {
      this.task.cancel();
    }

    this.afk = false;
    updateLastLocation();

    // afk is cleared and the look recorded even for excluded or bypassing players, who get no
    // timer.
    if ((!this.xantiafk.checkPlayer(this.player)) || (this.bypass)) {
      return;
    }

    this.task = Bukkit.getScheduler().runTaskTimerAsynchronously(Main.getInstance(), new Runnable()
    {
      public void run() {
        // In a world that fails checkWorld, the tick is skipped without touching the counter or
        // the saved look.
        if (xantiafk.getWorldsStopChecking() && !checkWorld()) {
          return;
        }
        if (similar()) {
          Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable()
          {
            public void run() {
              xantiafk.performActions(player, check);
            }
          });
          updateLastLocation();
          check++;
        } else {
          check = 0;
          updateLastLocation();
        }
      }
    }
    , 0L, this.xantiafk.getCheckInterval());
  }

  public void startAFK()
  {
    if (this.task != null) {
      this.task.cancel();
    }

    // The counter resumes just past the AFK check value, e.g. a getCheckWithAfk() of 5 gives 6.
    this.check = this.xantiafk.getCheckWithAfk() + 1;
    updateLastLocation();
    this.afk = true;
    if (!this.xantiafk.checkPlayer(this.player)) {
      return;
    }

    this.task = Bukkit.getScheduler().runTaskTimerAsynchronously(Main.getInstance(), new Runnable()
    {
      public void run() {
        if (xantiafk.getWorldsStopChecking() && !checkWorld()) {
          return;
        }
        if (similar()) {
          Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable()
          {
            public void run() {
              xantiafk.performActions(player, check);
            }
          });
          updateLastLocation();
          check++;
        } else {
          // The status event is fired on the main thread because this timer runs asynchronously;
          // the counter reset below does not wait for it.
          Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {
            public void run() {
              Bukkit.getPluginManager().callEvent(new PlayerAfkStatusChangeEvent(player, Status.NO_LONGER_AFK, Cause.CHECK));
            }
          });
          check = 0;
          updateLastLocation();
        }
      }
    }
    , 0L, this.xantiafk.getCheckInterval());
  }

  public void updateLastLocation()
  {
    Location loc = this.player.getLocation().clone();
    this.lastPitch = loc.getPitch();
    this.lastYaw = loc.getYaw();
  }

  public void stop()
  {
    this.afkPending = false;
    if (this.task == null) {
      return;
    }
    this.task.cancel();
    this.task = null;
  }

  /**
   * Compares only view direction, not position: each angle is rounded up to two decimals and
   * compared as text, so 12.341 and 12.349 both give "12.35" and count as unchanged.
   */
  private boolean similar()
  {
    Location loc = this.player.getLocation();
    DecimalFormat df = new DecimalFormat("#.##");
    df.setRoundingMode(RoundingMode.CEILING);
    if (!df.format(this.lastPitch).equals(df.format(loc.getPitch()))) {
      return false;
    }
    if (!df.format(this.lastYaw).equals(df.format(loc.getYaw()))) {
      return false;
    }
    return true;
  }

  /**
   * Whitelist mode passes only listed worlds; otherwise the listed worlds are the ones that fail.
   */
  public boolean checkWorld() {
    if (this.xantiafk.getWorldsWhitelist()) {
      if (!this.xantiafk.getWorlds().contains(this.player.getWorld().getName())) {
        return false;
      }
    }
    else if (this.xantiafk.getWorlds().contains(this.player.getWorld().getName())) {
      return false;
    }

    return true;
  }

  public boolean isAfk() {
    return this.afk;
  }

  public double getLastPitch() {
    return this.lastPitch;
  }

  public double getLastYaw() {
    return this.lastYaw;
  }

  public Location getBackLocation() {
    return this.backLoc;
  }

  public void setBackLocation(Location location) {
    this.backLoc = location;
  }

  public void setLastPitch(float pitch) {
    this.lastPitch = pitch;
  }

  public void setLastYaw(float yaw) {
    this.lastYaw = yaw;
  }
}
