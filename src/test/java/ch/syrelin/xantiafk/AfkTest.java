/*
 * Drives a server through Console lines to check going AFK and coming back. It covers the onAfk
 * actions and teleport, the twenty-tick delay before damage is blocked, the return to the spot
 * held before going AFK, the protection of an AFK player and which joining players are counted.
 * Each test writes its own config into its own temporary folder.
 */
package ch.syrelin.xantiafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AfkTest {
    /**
     * Config prefix that turns on the onAfk teleport; each test appends the location as
     * world,x,y,z with an optional yaw,pitch.
     */
    private static final String TELEPORTS = "events:\n  onAfk:\n    teleport: true\n    location: ";

    @TempDir
    File folder;

    @Test
    void goingAfkRunsItsActionsTeleportsAndStartsAfkModeTwentyTicksLater() throws Exception {
        Console console = new Console(folder, TELEPORTS + "world_nether,1,70,2,90,0\n");
        String afk = console.run("join Steve", "afk Steve", "hit Steve", "tick 19", "hit Steve");
        // The onAfk messages and the teleport appear in the output of the afk line itself, yet the
        // hit after 19 ticks still hurts.
        assertTrue(afk.contains("[broadcast] [AFK] Steve is now AFK.\n[to Steve] [AFK] You are AFK now and cannot be hurt.\n"
                + "[teleport] Steve to world_nether 1.0 70.0 2.0 (yaw 90.0, pitch 0.0)\n"), afk);
        assertTrue(afk.endsWith("Steve took damage\n"), afk);
        // The twentieth tick ends the delay, so this hit is cancelled.
        assertTrue(console.run("tick 1", "hit Steve").contains("Damage to Steve was cancelled"));
        // The count resumes past the setAfk key (240): the kick at 360 comes 120 checks later.
        assertFalse(console.run("tick 2300").contains("kicked"));
        // 120 checks at the default 20-tick interval are 2400 ticks: 20 + 2300 ticks fall short,
        // and 100 more pass it.
        assertTrue(console.run("tick 100").contains("Steve was kicked"));
    }

    @Test
    void theAfkLocationKeepsTheFacingWithFourPartsAndAnUnknownWorldLeavesThePlayer() throws Exception {
        // Subfolders a and b give each Console its own plugins folder and config.
        Console fourParts = new Console(new File(folder, "a"), TELEPORTS + "world_the_end,5,60,5\n");
        String moved = fourParts.run("join Steve", "look Steve 45 10", "afk Steve");
        // With only world,x,y,z given, the yaw 45 and pitch 10 set by look are kept.
        assertTrue(moved.contains("[teleport] Steve to world_the_end 5.0 60.0 5.0 (yaw 45.0, pitch 10.0)"), moved);
        Console unknownWorld = new Console(new File(folder, "b"), TELEPORTS + "lobby,5,60,5\n");
        // lobby is not one of the server's worlds, so no teleport is printed.
        assertFalse(unknownWorld.run("join Steve", "afk Steve").contains("[teleport]"));
    }

    @Test
    void turningTheHeadOrChattingEndsAfkAndGoesBack() throws Exception {
        // tpToBackLoc under noLonger sends him back to where he stood, which move sets to world
        // 7,64,7 before he goes AFK.
        Console console = new Console(folder, TELEPORTS + "world_nether,1,70,2\n  noLonger:\n    tpToBackLoc: true\n");
        console.run("join Steve", "move Steve world 7 64 7", "afk Steve", "tick 20");
        String back = console.run("look Steve 30 0", "tick 21");
        assertTrue(back.contains("[broadcast] [AFK] Steve is no longer AFK.\n[teleport] Steve to world 7.0 64.0 7.0"), back);
        // Once he is back, damage reaches him again.
        assertTrue(console.run("hit Steve").contains("Steve took damage"));
        console.run("afk Steve", "tick 20");
        // Chat ends AFK as turning the head does; one tick is enough for the broadcast to show.
        assertTrue(console.run("chat Steve hi", "tick 1").contains("Steve is no longer AFK."));
    }

    @Test
    void anAfkPlayerTakesNoDamageAndHisAttackerIsTold() throws Exception {
        Console console = new Console(folder, null);
        String hits = console.run("join Steve", "join Alex", "afk Steve", "tick 20", "hit Steve Alex", "hit Alex Steve");
        // The attacker is told that the target is protected and the blow is cancelled, while
        // Steve's hit on Alex, who is not AFK, lands.
        assertTrue(hits.contains("[to Alex] [AFK] Steve is AFK and cannot be hurt.\nDamage to Steve was cancelled\n"), hits);
        assertTrue(hits.endsWith("Alex took damage\n"), hits);
    }

    @Test
    void joinStartsTheRightCheckAndQuitStopsIt() throws Exception {
        Console console = new Console(folder, "disableVersionCheck: true\n");
        // Steve has bypass and Alex has bypassall; Olga is an operator with bypassall.
        console.run("perm Steve xantiafk.bypass", "perm Alex xantiafk.bypassall", "op Olga", "perm Olga xantiafk.bypassall");
        console.run("join Steve", "join Alex", "join Olga", "join Quinn", "afk Quinn", "quit Quinn");
        String idle = console.run("tick 3700");
        // Quinn has quit, so in 3700 ticks only Olga is counted: she is warned at count 180 (3600
        // ticks) but not yet set AFK at 240 (4800 ticks), and bypassall does not spare her as an
        // operator.
        assertEquals("[to Olga] [AFK] Move, or you will soon be set AFK.\n", idle);
        Console afkOnJoin = new Console(new File(folder, "b"), "afkOnJoin: true\n");
        // With afkOnJoin the player is AFK from the join, and damage is cancelled without waiting
        // 20 ticks.
        assertTrue(afkOnJoin.run("join Steve", "hit Steve").contains("Damage to Steve was cancelled"));
    }
}
