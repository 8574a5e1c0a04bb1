// Stand-in for FML's SimpleNetworkWrapper over the in-process link: sendTo writes the message, reads a
// fresh one from the bytes and runs its client handler, as across the wire, when the player is the
// local client's; messages to other players have no client here.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final String name;
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Class<? extends IMessage>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessageHandler<?, ?>>> clientHandlers = new HashMap<>();

    public SimpleNetworkWrapper(String name) { this.name = name; }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        types.put(discriminator, type);
        discriminators.put(type, discriminator);
        if (side == Side.CLIENT) clientHandlers.put(discriminator, handler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendTo(IMessage message, EntityPlayerMP player) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || !mc.field_71439_g.func_110124_au().equals(player.func_110124_au())) return;
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buf);
        int d = buf.readByte();
        try {
            IMessage received = types.get(d).newInstance();
            received.fromBytes(buf);
            IMessageHandler handler = clientHandlers.get(d).newInstance();
            handler.onMessage(received, new MessageContext(Side.CLIENT));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(name + ": " + e, e);
        }
    }
}
