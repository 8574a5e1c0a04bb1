package starcraft.voice;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Серверная сторона аддона «громкая связь + рации».
 * Раз в несколько тиков собирает всех игроков (позиция, измерение,
 * канал рации) в VoiceState и периодически проверяет права админа — снимает
 * «громкую связь» у того, кто их потерял.
 */
public class ServerEvents
{
    private int tick;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent e)
    {
        if (e.phase != TickEvent.Phase.END) return;
        // Work is done on every 4th tick; at 20 ticks per second that is 5 snapshots per second.
        if (++tick % 4 != 0) return; // ~5 раз в секунду
        MinecraftServer srv = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (srv == null) return;

        Set<UUID> seen = new HashSet<>();
        // Here tick is always a multiple of 4, so tick % 40 == 0 is true on every 10th snapshot,
        // i.e. every 40 ticks.
        final boolean recheck = (tick % 40 == 0); // раз в 2 сек перепроверяем права

        for (EntityPlayerMP p : srv.func_184103_al().func_181057_v())
        {
            UUID id = p.func_110124_au();
            seen.add(id);

            // канал рации в руке (основная важнее второй)
            int tx = 0;
            ItemStack main = p.func_184614_ca();
            ItemStack off = p.func_184592_cb();
            if (!main.func_190926_b() && main.func_77973_b() == StarCraftVoice.RADIO)
                tx = ItemRadio.getChannel(main);
            else if (!off.func_190926_b() && off.func_77973_b() == StarCraftVoice.RADIO)
                tx = ItemRadio.getChannel(off);

            // rx — битмаска каналов всех раций в инвентаре (канал→1L<<c)
            long rx = 0;
            // Both the main inventory and the off-hand slot count for listening. A radio on
            // channel 3 adds 1L<<3 = 8, and a radio on channel 0 adds nothing.
            for (ItemStack s : p.field_71071_by.field_70462_a) rx |= bit(s);
            for (ItemStack s : p.field_71071_by.field_184439_c) rx |= bit(s);

            // The position is taken at eye height, not at the feet.
            VoiceState.put(id, p.field_71093_bK, // измерение
                    p.field_70165_t, p.field_70163_u + p.func_70047_e(), p.field_70161_v,
                    tx, rx);

            // пере-проверка прав раз в 2 сек: потерял права — снимаем
            if (recheck && VoiceState.BROADCAST.contains(id) && !Admin.canBroadcast(p))
            {
                VoiceState.BROADCAST.remove(id);
                StarCraftVoice.NET.sendTo(new MsgBroadcastState(false), p);
                p.func_145747_a(new TextComponentString("\u00a7c\u0413\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0430: \u043d\u0435\u0442 \u043f\u0440\u0430\u0432 \u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430."));
            }
        }

        // Every PLAYERS entry not refreshed in this pass is removed, so afterwards the map holds
        // only players seen in it.
        VoiceState.PLAYERS.keySet().retainAll(seen);
    }

    /**
     * Returns 0 for non-radio stacks and for channel 0, so switched-off radios never set a bit.
     */
    private static long bit(ItemStack s)
    {
        if (s.func_190926_b() || s.func_77973_b() != StarCraftVoice.RADIO) return 0;
        int c = ItemRadio.getChannel(s);
        return c > 0 ? (1L << c) : 0;
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent e)
    {
        // сообщаем клиенту текущее состояние громкой связи
        if (e.player instanceof EntityPlayerMP)
        {
            EntityPlayerMP p = (EntityPlayerMP) e.player;
            boolean on = VoiceState.BROADCAST.contains(p.func_110124_au());
            // права могли измениться — пере-проверяем при входе
            if (on && !Admin.canBroadcast(p))
            {
                VoiceState.BROADCAST.remove(p.func_110124_au());
                on = false;
            }
            // The state is always sent, even when off, so the client indicator starts out matching
            // the server.
            StarCraftVoice.NET.sendTo(new MsgBroadcastState(on), p);
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent e)
    {
        VoiceState.PLAYERS.remove(e.player.func_110124_au());
        // Logging out also ends broadcast, so it must be switched on again after reconnecting.
        VoiceState.BROADCAST.remove(e.player.func_110124_au());
    }
}
