/*
 * Asks a BungeeCord proxy to move a player to another server by sending a Connect plugin message
 * through that player; failures are printed and logged instead of thrown.
 */
package ch.syrelin.xantiafk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.bukkit.entity.Player;

public class BungeeCord
{
    public static void connect(Player player, String server)
    {
        try {
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteArray);

            // The proxy reads two UTF strings in this order: the subchannel name, then the target
            // server name.
            out.writeUTF("Connect");
            out.writeUTF(server);

            player.sendPluginMessage(Main.getInstance(), "BungeeCord", byteArray.toByteArray());

            Main.getInstance().getLogger().warning("[xAntiAFK] Connected \"" + player.getName() + "\" to the server \"" + server + "\".");
        }
        catch (Exception e) {
            e.printStackTrace();
            Main.getInstance().getLogger().warning("[xAntiAFK] Could not connect \"" + player.getName() + "\" to the server \"" + server + "\".");
        }
    }
}
