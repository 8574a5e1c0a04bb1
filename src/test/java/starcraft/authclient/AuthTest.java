/*
 * Checks when and what the client sends on SC|Auth after the local player joins, using the token
 * from the starcraft.auth property. It polls the server's received list every 20 ms for up to 9 s,
 * counted from just before the join. It then waits 1.5 s more to show that no third send follows.
 */
package starcraft.authclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import standin.Host;

/** The launcher token goes to the server on SC|Auth about 1.5 s and 6.5 s after the local player joins. */
public class AuthTest {
    @Test
    public void tokenIsSentTwiceAfterTheLocalPlayerJoins() throws Exception {
        // The spaces around the value are trimmed, so every payload must read tok-123.
        System.setProperty("starcraft.auth", "  tok-123 ");
        Host host = new Host(Host.MODS);
        host.startServer();
        long joined = System.currentTimeMillis();
        host.join("Alice", false);
        Minecraft mc = host.mc;
        // a quick rejoin and another entity joining start nothing more
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(mc.field_71439_g, mc.field_71441_e));
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(host.join("Bob", false), host.serverWorld));

        List<FMLProxyPacket> got = ((FMLEventChannel) NetworkRegistry.INSTANCE.channels.get("SC|Auth")).serverReceived;
        long first = 0;
        while (got.size() < 2 && System.currentTimeMillis() - joined < 9000) {
            // The first arrival time is taken when polling first sees one packet. The windows,
            // 1400 to 3000 ms and 6400 to 8500 ms, leave room for polling and scheduling delay
            // around the 1.5 s and 6.5 s sends.
            if (got.size() == 1 && first == 0) first = System.currentTimeMillis() - joined;
            Thread.sleep(20);
        }
        long second = System.currentTimeMillis() - joined;
        assertTrue("first send at " + first, first >= 1400 && first < 3000);
        assertTrue("second send at " + second, second >= 6400 && second < 8500);
        Thread.sleep(1500);
        assertEquals(2, got.size());
        for (FMLProxyPacket p : got) {
            assertEquals("SC|Auth", p.channel());
            assertEquals("tok-123", p.payload().toString(StandardCharsets.UTF_8));
        }
    }
}
