// Stand-in for Minecraft 1.12.2's PacketBuffer: a ByteBuf over another one.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketBuffer extends DuplicatedByteBuf {
    public PacketBuffer(ByteBuf wrapped) { super(wrapped); }
}
