/*
 * Reads a token given to the JVM as the system property starcraft.auth and sends it to the server
 * on a custom channel once the local client player joins a world. init trims the token, looks up
 * the client player class and registers the channel and listener, but only if the token is
 * non-blank and that class loads. onJoin then filters events and schedules two sends on a
 * background thread. Minecraft classes and the event accessor are reached by reflection.
 */
package starcraft.authclient;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

@Mod(modid = "starcraftauth", name = "StarCraft Auth", version = "1.0.0",
     clientSideOnly = true, acceptableRemoteVersions = "*")
public class StarCraftAuthMod {

    static final String CHANNEL = "SC|Auth";

    private static String token;
    private static FMLEventChannel channel;
    private static Class<?> playerSP;
    /**
     * Time of the last scheduled send. For example, a join at 0 ms schedules sends, and a join at
     * 5000 ms is ignored because 5000 is less than 8000.
     */
    private static volatile long lastSent;
    /**
     * Looked up on the first event, then reused for later events.
     */
    private static Method getEntity;

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        token = System.getProperty("starcraft.auth");
        if (token == null || token.trim().isEmpty()) {
            System.out.println("[StarCraftAuth] no launcher token, /login is required in game");
            return;
        }
        token = token.trim();
        try {
            playerSP = Class.forName("net.minecraft.client.entity.EntityPlayerSP");
        } catch (Throwable t) {
            System.out.println("[StarCraftAuth] EntityPlayerSP not found: " + t);
            return;
        }
        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
        MinecraftForge.EVENT_BUS.register(this);
        System.out.println("[StarCraftAuth] launcher token loaded");
    }

    @SubscribeEvent
    public void onJoin(EntityJoinWorldEvent e) {
        if (playerSP == null) return;
        final Object entity;
        try {
            if (getEntity == null) getEntity = EntityEvent.class.getMethod("getEntity");
            entity = getEntity.invoke(e);
        } catch (Throwable t) {
            return;
        }
        // Any other joining entity, such as a mob, is skipped here.
        if (entity == null || !playerSP.isInstance(entity)) return;
        long now = System.currentTimeMillis();
        if (now - lastSent < 8000) return;
        lastSent = now;
        // Sends at about 1500 ms and 6500 ms after the join. As a daemon, the thread does not keep
        // the JVM alive.
        Thread t = new Thread(() -> {
            sleep(1500);
            send();
            sleep(5000);
            send();
        }, "StarCraftAuth");
        t.setDaemon(true);
        t.start();
    }

    private static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException ignored) {}
    }

    private static void send() {
        try {
            Class<?> bufClass = Class.forName("net.minecraft.network.PacketBuffer");
            // The whole payload is the token's UTF-8 bytes, with no length prefix.
            Object buf = bufClass
                    .getConstructor(ByteBuf.class)
                    .newInstance(Unpooled.wrappedBuffer(token.getBytes(StandardCharsets.UTF_8)));
            FMLProxyPacket packet = (FMLProxyPacket) FMLProxyPacket.class
                    .getConstructor(bufClass, String.class)
                    .newInstance(buf, CHANNEL);
            channel.sendToServer(packet);
            System.out.println("[StarCraftAuth] token sent to server");
        } catch (Throwable t) {
            System.out.println("[StarCraftAuth] send failed: " + t);
        }
    }
}
