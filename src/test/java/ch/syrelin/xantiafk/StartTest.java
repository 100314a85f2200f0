/*
 * Checks the first start: the default config written to the plugin folder, and the default
 * actions, which are seeded only when none are configured. It also checks the Metrics and
 * optional-plugin messages, the update check on the first tick and the registered commands.
 */
package ch.syrelin.xantiafk;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    File folder;

    @Test
    void startWritesConfigSeedsActionsAndRegistersTheParts() throws Exception {
        Console console = new Console(folder, null);
        String config = console.config();
        assertTrue(config.contains("checkInterval: 20"), config);
        // The seeded idle actions warn at count 180, set AFK at 240 and kick at 360.
        assertTrue(config.contains("'180':\n  - messages:prevent\n  '240':\n  - setAfk\n  '360':\n  - commands:kick"), config);
        // The onAfk event gets its own action list, as noLonger does on the next line.
        assertTrue(config.contains("    actions:\n    - broadcasts:nowafk\n    - messages:protected"), config);
        assertTrue(config.contains("    actions:\n    - broadcasts:nolonger"), config);
        assertTrue(console.started.contains("[xAntiAFK] Metrics would be sent for xAntiAFK v1.0"), console.started);
        assertTrue(console.started.contains("Loading without PlaceholderAPI"), console.started);
        assertTrue(console.started.contains("Loading without Factions"), console.started);
        // The update check runs on the first tick and cannot reach anything here, so it logs that
        // it cannot look.
        assertTrue(console.run("tick 1").contains("[xAntiAFK] Cannot look for updates: "));
        assertTrue(console.run("xantiafk").contains("/xantiafk reload"));
        assertTrue(console.run("afk Nobody").contains("[AFK] The player Nobody was not found."));
    }

    @Test
    void aConfiguredStartKeepsItsActionsAndSkipsMetricsAndTheUpdateCheck() throws Exception {
        Console console = new Console(folder, "disableMetrics: true\ndisableVersionCheck: true\nactions:\n  '5':\n  - setAfk\n");
        String config = console.config();
        // A configured actions section is kept as it is, and neither the count defaults nor the
        // event actions are added.
        assertTrue(config.contains("actions:\n  '5':\n  - setAfk\n") && !config.contains("'180'"), config);
        assertFalse(config.contains("broadcasts:nowafk"), config);
        // disableMetrics and disableVersionCheck remove the Metrics line and the update check.
        assertFalse(console.started.contains("Metrics"), console.started);
        assertFalse(console.run("tick 1").contains("updates"));
    }
}
