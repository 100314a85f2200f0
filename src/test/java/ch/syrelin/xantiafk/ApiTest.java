/*
 * Checks what other plugins see: the xAntiAFKAPI calls and the status-change event, the
 * %xantiafk_afk% placeholder inside a configured broadcast, and the blocking of Factions power
 * gain for AFK players. The server starts once with PlaceholderAPI and Factions present. Each test
 * therefore uses its own player names, and the last test puts its config edit back.
 */
package ch.syrelin.xantiafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.syrelin.xantiafk.events.PlayerAfkStatusChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One server for the class: xAntiAFKAPI keeps the xAntiAFK of its first use. */
class ApiTest {
    @TempDir
    static File folder;
    static Console console;

    @BeforeAll
    static void start() throws Exception {
        // The nolonger broadcast holds the placeholder, so the filling of placeholders shows in a
        // broadcast.
        console = new Console(folder, "disableVersionCheck: true\nbroadcasts:\n  nolonger: '%player% was AFK: %xantiafk_afk%'\n", "PlaceholderAPI", "Factions");
    }

    @Test
    void otherPluginsSetAndReadAfkAndHearTheEvent() {
        final List<String> heard = new ArrayList<String>();
        // The listener is registered with the PlaceholderAPI plugin as its owner.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onStatusChange(PlayerAfkStatusChangeEvent e) {
                heard.add(e.getPlayer().getName() + " " + e.getStatus() + " " + e.getCause());
            }
        }, Bukkit.getPluginManager().getPlugin("PlaceholderAPI"));
        console.run("join Api", "join Busy");
        Player api = Bukkit.getPlayer("Api");
        // An API call by Player reports the cause COMMAND, as the expected list shows.
        xAntiAFKAPI.setAfk(api, true);
        console.run("tick 20");
        assertTrue(xAntiAFKAPI.isAfk(api) && xAntiAFKAPI.getAfkPlayers().contains(api));
        xAntiAFKAPI.setAfk(api.getUniqueId(), false);
        // A UUID that belongs to no player fires no event, so heard ends up with four entries.
        xAntiAFKAPI.setAfk(UUID.randomUUID(), true);
        assertTrue(!xAntiAFKAPI.isAfk(api) && !xAntiAFKAPI.getAfkPlayers().contains(api));
        // Chatting ends Busy's AFK with the cause CHAT.
        console.run("afk Busy", "tick 20", "chat Busy back", "tick 1");
        assertEquals(Arrays.asList("Api NOW_AFK COMMAND", "Api NO_LONGER_AFK COMMAND", "Busy NOW_AFK COMMAND",
                "Busy NO_LONGER_AFK CHAT"), heard);
    }

    @Test
    void placeholdersAnswerAfkAndFillConfiguredMessages() {
        console.run("join Papi");
        // Params other than afk, and identifiers that have no expansion, both come back untouched.
        assertEquals("false %xantiafk_other% %other_afk%\n", console.run("papi Papi %xantiafk_afk% %xantiafk_other% %other_afk%"));
        console.run("afk Papi", "tick 20");
        assertEquals("true\n", console.run("papi Papi %xantiafk_afk%"));
        // Toggling off still prints true: the placeholder is filled while Papi is AFK, before the
        // status changes.
        assertTrue(console.run("afk Papi").contains("[broadcast] [AFK] Papi was AFK: true"));
    }

    @Test
    void factionsBlocksAfkPowerGainUnlessAllowed() throws Exception {
        console.run("join Faction", "join Active", "afk Faction", "tick 20");
        // With afkPowerGain false, the AFK player's change to 2 is held at 0.0, while the active
        // player reaches 2.0.
        assertEquals("Faction's power: 0.0\nActive's power: 2.0\n", console.run("power Faction 2", "power Active 2"));
        // The edit on disk is read when xantiafk reload runs.
        console.edit("afkPowerGain: false", "afkPowerGain: true");
        console.run("xantiafk reload");
        assertEquals("Faction's power: 2.0\n", console.run("power Faction 2"));
        // The setting is put back because the server and its config stay for the other tests of
        // this class.
        console.edit("afkPowerGain: true", "afkPowerGain: false");
        console.run("xantiafk reload");
    }
}
