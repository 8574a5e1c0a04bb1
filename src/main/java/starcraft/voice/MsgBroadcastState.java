/*
 * Carries a single boolean from the server to a client. toBytes writes it and fromBytes reads it
 * back in the same order, so both sides agree on one boolean. The nested handler passes the value
 * to the proxy's setBroadcastIndicator.
 */
package starcraft.voice;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/** Сервер→клиент: включить/выключить у игрока громкую связь.
 *  Одно сообщение и для /scvoice, и для синхронизации при заходе. */
public class MsgBroadcastState implements IMessage
{
    public boolean on;

    /**
     * The network layer needs this no-argument constructor to create the message before fromBytes
     * fills it.
     */
    public MsgBroadcastState() {}

    public MsgBroadcastState(boolean on)
    {
        this.on = on;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        on = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeBoolean(on);
    }

    public static class Handler implements IMessageHandler<MsgBroadcastState, IMessage>
    {
        @Override
        public IMessage onMessage(MsgBroadcastState m, MessageContext ctx)
        {
            StarCraftVoice.proxy.setBroadcastIndicator(m.on);
            return null;
        }
    }
}
