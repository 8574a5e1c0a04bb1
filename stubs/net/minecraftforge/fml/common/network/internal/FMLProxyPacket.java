// Stand-in for FML's FMLProxyPacket: a channel name and its payload.
package net.minecraftforge.fml.common.network.internal;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.PacketBuffer;

public class FMLProxyPacket {
    private final String channel;
    private final PacketBuffer payload;

    public FMLProxyPacket(PacketBuffer payload, String channel) {
        this.channel = channel;
        this.payload = payload;
    }

    public String channel() { return channel; }

    public ByteBuf payload() { return payload; }
}
