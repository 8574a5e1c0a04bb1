/*
 * Client proxy that registers ClientEvents on init and holds the broadcast flag the overlay reads.
 */
package starcraft.voice.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

import starcraft.voice.CommonProxy;

public class ClientProxy extends CommonProxy {

    public static volatile boolean broadcastOn = false;

    @Override
    public void init() {
        MinecraftForge.EVENT_BUS.register(new ClientEvents());
    }

    @Override
    public void setBroadcastIndicator(boolean on) {
        // The write is queued through func_152343_a instead of being done on the caller's thread.
        Minecraft.func_71410_x().func_152343_a(() -> broadcastOn = on);
    }
}
