// Stand-in for FML's FMLEventChannel over the in-process link: what the client sends is kept for the
// server side (not part of this project) to read; what the server sends reaches the registered objects
// as ClientCustomPacketEvent.
package net.minecraftforge.fml.common.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.buffer.Unpooled;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
    private final String name;
    private final EventBus bus = new EventBus();
    /** Packets the server received on this channel, oldest first. */
    public final List<FMLProxyPacket> serverReceived = new CopyOnWriteArrayList<>();

    FMLEventChannel(String name) { this.name = name; }

    public void register(Object handler) { bus.register(handler); }

    public void sendToServer(FMLProxyPacket packet) { serverReceived.add(packet); }

    /** The server sends a payload to the client on this channel. */
    public void sendToClient(byte[] payload) {
        bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(
                new FMLProxyPacket(new PacketBuffer(Unpooled.wrappedBuffer(payload)), name)));
    }
}
