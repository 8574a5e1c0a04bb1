/*
 * Handles client-side display and one-time key setup for the voice mod. On disconnect it clears
 * the broadcast flag that ClientProxy holds. On each full overlay pass it draws a blinking banner
 * while that flag is set, plus a status line when a RADIO item is held. On the first usable client
 * tick it looks up the voice chat key bindings by reflection and moves them from that plugin's
 * defaults to this mod's keys. A flag file in the config folder stops this setup from running
 * again in later sessions.
 */
package starcraft.voice.client;

import java.io.File;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.lwjgl.input.Keyboard;

import starcraft.voice.ItemRadio;
import starcraft.voice.StarCraftVoice;

public class ClientEvents {

    /** проставляем клавиши голоса по умолчанию один раз (пользователь может переназначить) */
    private boolean keysChecked = false;

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent e) {
        // Cleared so the banner does not carry over into the next server.
        ClientProxy.broadcastOn = false;
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post e) {
        // Drawing only on the ALL post pass stops the overlay being drawn once for each element
        // type.
        if (e.getType() != RenderGameOverlayEvent.ElementType.ALL)
            return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71474_y.field_74319_N)
            return;
        ScaledResolution res = e.getResolution();
        FontRenderer fr = mc.field_71466_p;
        int w = res.func_78326_a();
        int h = res.func_78328_b();

        if (ClientProxy.broadcastOn) {
            // The prefix flips every 500 ms: at 1200 ms, 1200/500 is 2 (even) so the first prefix
            // shows; at 1600 ms it is 3 and the second shows.
            boolean blink = (System.currentTimeMillis() / 500) % 2 == 0;
            String t = (blink ? "§c● " : "§4● ") + "§fГРОМКАЯ СВЯЗЬ: §cтебя слышит весь сервер";
            int tw = fr.func_78256_a(t);
            // Centred: with w 427 and tw 200, x is 113; the filled box pads 4 px on each side and
            // the second rectangle draws a 1 px line under it.
            int x = (w - tw) / 2;
            int y = 4;
            Gui.func_73734_a(x - 4, y - 3, x + tw + 4, y + 11, 0xB0400000);
            Gui.func_73734_a(x - 4, y + 11, x + tw + 4, y + 12, 0xFFFF3030);
            fr.func_175063_a(t, x, y, 0xFFFFFF);
        }

        ItemStack held = mc.field_71439_g.func_184614_ca();
        // Falls back to func_184592_cb's stack when the first is empty or not RADIO, so a radio in
        // either slot is shown.
        if (held.func_190926_b() || held.func_77973_b() != StarCraftVoice.RADIO)
            held = mc.field_71439_g.func_184592_cb();
        if (!held.func_190926_b() && held.func_77973_b() == StarCraftVoice.RADIO) {
            int c = ItemRadio.getChannel(held);
            // Channel 0 means the radio is off; any other value is shown as the channel number.
            String t = c == 0
                    ? "§7Рация: §cвыкл §8(ПКМ — включить)"
                    : "§7Рация: §aканал " + c + " §8(Caps Lock — говорить)";
            int tw = fr.func_78256_a(t);
            fr.func_175063_a(t, (w - tw) / 2, h - 72, 0xFFFFFF);
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent e) {
        if (keysChecked || e.phase != TickEvent.Phase.END)
            return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71474_y == null || (mc.field_71462_r == null && mc.field_71441_e == null))
            return;
        // Set before the work so a failed attempt is not retried on every later tick.
        keysChecked = true;
        try {
            File flag = new File(mc.field_71412_D, "config/starcraftvoice_keys.done");
            // The flag file applies the defaults once per game directory across restarts, so keys
            // the player later rebinds are left alone.
            if (flag.exists())
                return;
            // Looked up by name at runtime; if the class or a field is missing, the catch below
            // logs it and gives up.
            Class<?> k = Class.forName("de.maxhenkel.voicechat.voice.client.KeyEvents");
            // PTT — на Caps Lock, часть клавиш снимаем (KEY_NONE = не назначено)
            boolean changed = false;
            changed |= setIf(k, "KEY_PTT", Keyboard.KEY_NONE, Keyboard.KEY_CAPITAL);
            changed |= setIf(k, "KEY_VOICE_CHAT", Keyboard.KEY_V, Keyboard.KEY_Y);
            changed |= setIf(k, "KEY_MUTE", Keyboard.KEY_M, Keyboard.KEY_I);
            changed |= setIf(k, "KEY_DISABLE", Keyboard.KEY_N, Keyboard.KEY_NONE);
            changed |= setIf(k, "KEY_HIDE_ICONS", Keyboard.KEY_H, Keyboard.KEY_NONE);
            changed |= setIf(k, "KEY_GROUP", Keyboard.KEY_G, Keyboard.KEY_NONE);
            // Bindings are refreshed and saved only when at least one actually changed.
            if (changed) {
                KeyBinding.func_74508_b();
                mc.field_71474_y.func_74303_b();
            }
            // Written even when nothing changed, so the check never repeats.
            flag.getParentFile().mkdirs();
            flag.createNewFile();
            StarCraftVoice.LOG.info("[StarCraftVoice] default voice keys applied (changed={})", changed);
        } catch (Throwable t) {
            StarCraftVoice.LOG.warn("[StarCraftVoice] could not set default voice keys: {}", t.toString());
        }
    }

    private static boolean setIf(Class<?> k, String field, int from, int to) throws Exception {
        Field f = k.getDeclaredField(field);
        f.setAccessible(true);
        Object o = f.get(null);
        // A field that does not hold a KeyBinding is skipped and counts as unchanged.
        if (!(o instanceof KeyBinding))
            return false;
        KeyBinding kb = (KeyBinding) o;
        // переназначаем только если стоит дефолт плагина — не трогаем уже измененное вручную
        if (kb.func_151463_i() != from)
            return false;
        // Returning true feeds the changed flag in onClientTick.
        kb.func_151462_b(to);
        return true;
    }
}
