package org.bukkit.scheduler;

/** Stand-in for the Bukkit API's BukkitTask: a scheduled task that counts down the ticks to its next run. */
public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long ticksLeft;
    private boolean cancelled;

    BukkitTask(Runnable runnable, long delay, long period) {
        this.runnable = runnable;
        this.ticksLeft = Math.max(delay, 1);
        this.period = period;
    }

    /** One tick passes; runs the task when it is due, and again each period when it repeats. */
    void tick() {
        if (cancelled || --ticksLeft > 0) {
            return;
        }
        if (period > 0) {
            ticksLeft = period;
        } else {
            cancelled = true;
        }
        runnable.run();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
