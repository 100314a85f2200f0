/*
 * Checks the idle count behind the configured actions: the actions run in order by count, and
 * turning the head restarts the count. It also checks that each kind of action does its work, and
 * that the worlds settings either stop the count or only keep it from setting AFK.
 */
package ch.syrelin.xantiafk;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IdleTest {
    private static final String WARNING = "[to Steve] [AFK] Move, or you will soon be set AFK.";

    @TempDir
    File folder;

    @Test
    void anIdlePlayerGetsEachCountsActionsInOrderAndTurningResetsTheCount() throws Exception {
        Console console = new Console(folder, null);
        // At the default interval of 20, the warning at count 180 falls at 3600 ticks; turning
        // after 3500 ticks restarts the count, so 3500 more ticks pass without a warning.
        String turned = console.run("join Steve", "tick 3500", "look Steve 90 0", "tick 3500");
        assertFalse(turned.contains(WARNING), turned);
        // 3500 + 200 ticks reach the warning, and 3700 more ticks pass setAfk at 240 (4800 ticks)
        // and the kick at 360 (7200 ticks).
        String idle = console.run("tick 200", "tick 3700");
        int warned = idle.indexOf(WARNING);
        int afk = idle.indexOf("[broadcast] [AFK] Steve is now AFK.");
        int kicked = idle.indexOf("Steve was kicked: You were AFK for too long.");
        assertTrue(warned >= 0 && warned < afk && afk < kicked, idle);
    }

    @Test
    void everyActionKindDoesItsWork() throws Exception {
        // Interval 2 with every action kind under count 1, so all of them run within 5 ticks;
        // prevent is set to an empty message.
        Console console = new Console(folder, "checkInterval: 2\nmessages:\n  prevent: ''\nactions:\n  '1':\n"
                + "  - messages:prevent\n  - broadcasts:nowafk\n  - playercommands:spawn\n  - server:lobby\n  - commands:kick\n");
        String done = console.run("join Steve", "tick 5");
        // The empty message is not sent at all.
        assertFalse(done.contains("[to Steve] [AFK]"), done);
        assertTrue(done.contains("[broadcast] [AFK] Steve is now AFK.\nSteve issued server command: /spawn\n"), done);
        // server:lobby goes out as a BungeeCord Connect plugin message.
        assertTrue(done.contains("[plugin message BungeeCord] Steve: Connect lobby"), done);
        assertTrue(done.contains("Steve was kicked: You were AFK for too long."), done);
    }

    @Test
    void worldsStopTheCountOrKeepTheTimerFromSettingAfk() throws Exception {
        Console blacklist = new Console(new File(folder, "a"), "worlds:\n  list: [world_nether]\n  stopChecking: true\n");
        // stopChecking with the nether on the list: nothing is counted there in 7300 ticks, and
        // the warning comes once Steve is in world.
        assertFalse(blacklist.run("join Steve world_nether", "tick 7300").contains("[to Steve]"));
        assertTrue(blacklist.run("move Steve world 0 64 0", "tick 3700").contains(WARNING));

        Console whitelist = new Console(new File(folder, "b"), "worlds:\n  list: [world]\n  whitelist: true\n  preventsBeingAfk: true\n");
        String nether = whitelist.run("join Steve world_nether", "tick 5000");
        // Under whitelist with preventsBeingAfk, the count still warns outside the listed world
        // but does not set AFK, while the afk command still does.
        assertTrue(nether.contains(WARNING) && !nether.contains("now AFK"), nether);
        assertTrue(whitelist.run("afk Steve").contains("Steve is now AFK."));
    }
}
