/*
 * Checks the afk and xantiafk commands as a player runs them through as: the permission each form
 * needs, toggling one's own and another player's state, and reloading an edited config. Lines
 * without as run from the console, which has every permission.
 */
package ch.syrelin.xantiafk;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    private static final String NO_PERMISSION = "[to Steve] [AFK] You do not have permission to do that.";

    @TempDir
    File folder;

    @Test
    void afkTogglesOwnStateWithAfkAndOthersWithAdmin() throws Exception {
        Console console = new Console(folder, null);
        // Without xantiafk.afk, Steve may not toggle himself.
        assertTrue(console.run("join Steve", "join Alex", "as Steve afk").contains(NO_PERMISSION));
        assertTrue(console.run("perm Steve xantiafk.afk", "as Steve afk", "tick 20").contains("Steve is now AFK."));
        assertTrue(console.run("as Steve afk").contains("Steve is no longer AFK."));
        assertTrue(console.run("as Steve afk Alex").contains(NO_PERMISSION));
        // Toggling another player takes xantiafk.admin.
        assertTrue(console.run("perm Steve xantiafk.admin", "as Steve afk Alex", "tick 20").contains("Alex is now AFK."));
        assertTrue(console.run("afk Alex").contains("Alex is no longer AFK."));
        assertTrue(console.run("as Steve afk Nobody").contains("[to Steve] [AFK] The player Nobody was not found."));
    }

    @Test
    void reloadReadsChangedValuesForAdminsOnly() throws Exception {
        Console console = new Console(folder, null);
        assertTrue(console.run("join Steve", "as Steve xantiafk reload").contains(NO_PERMISSION));
        // With checkInterval 2, the warning at count 180 comes after 360 ticks, within the 400 run
        // below.
        console.edit("checkInterval: 20", "checkInterval: 2");
        console.edit("'%player% is now AFK.'", "'%player% went away.'");
        assertTrue(console.run("xantiafk rl").contains("[AFK] The configuration was reloaded."));
        assertTrue(console.run("afk Steve").contains("[broadcast] [AFK] Steve went away."));
        assertTrue(console.run("join Alex", "tick 400").contains("[to Alex] [AFK] Move, or you will soon be set AFK."));
        String list = console.run("xantiafk help");
        // help lists the commands and does not reload.
        assertTrue(list.contains("Commands:\n /xantiafk reload") && !list.contains("reloaded"), list);
    }
}
