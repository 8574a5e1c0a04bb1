/*
 * Tests the client side of the voice add-on on one shared client and server: the lines drawn over
 * the game screen, and the one-time move of the voice key bindings. hud() posts an overlay event
 * and returns the strings the font recorded, so the tests assert on exact text and positions. The
 * game folder is a temporary folder, so the marker file and options.txt that the key move writes
 * start absent on each run.
 */
package starcraft.voice.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.maxhenkel.voicechat.voice.client.KeyEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import standin.Host;
import starcraft.voice.ItemRadio;
import starcraft.voice.StarCraftVoice;

/** The voice add-on on the client: HUD lines and the one-time voice key defaults. */
public class VoiceClientTest {
    @ClassRule
    public static final TemporaryFolder GAME = new TemporaryFolder();
    private static Host host;
    private static Minecraft mc;

    @BeforeClass
    public static void start() {
        host = new Host(Host.MODS);
        mc = host.mc;
        // Pointed at the temporary folder before the server starts, so every file the add-on
        // writes lands there.
        mc.field_71412_D = GAME.getRoot();
        host.startServer();
        host.join("Alice", false);
    }

    private static List<String> hud(RenderGameOverlayEvent.ElementType type) {
        // The font keeps every drawn string until cleared, so it is emptied first, and only this
        // event's lines come back, in draw order.
        mc.field_71466_p.drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(type, new ScaledResolution(mc)));
        List<String> out = new ArrayList<>();
        for (FontRenderer.Drawn d : mc.field_71466_p.drawn) out.add(d.text);
        return out;
    }

    @Test
    public void hudShowsTheLoudspeakerAndTheRadioInHand() {
        // With the broadcast flag set and no radio held, exactly one line is drawn: the
        // loudspeaker warning.
        ClientProxy.broadcastOn = true;
        List<String> lines = hud(RenderGameOverlayEvent.ElementType.ALL);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).endsWith("§fГРОМКАЯ СВЯЗЬ: §cтебя слышит весь сервер"));

        // A radio in the off hand adds a second line, placed 72 above the bottom of the scaled
        // height.
        ItemStack radio = new ItemStack(StarCraftVoice.RADIO);
        ItemRadio.setChannel(radio, 3);
        mc.field_71439_g.func_184611_a(EnumHand.OFF_HAND, radio);
        assertEquals("§7Рация: §aканал 3 §8(Caps Lock — говорить)", hud(RenderGameOverlayEvent.ElementType.ALL).get(1));
        assertEquals(new ScaledResolution(mc).func_78328_b() - 72, mc.field_71466_p.drawn.get(1).y);
        // At channel 0, the radio line switches to the off text.
        ItemRadio.setChannel(radio, 0);
        assertEquals("§7Рация: §cвыкл §8(ПКМ — включить)", hud(RenderGameOverlayEvent.ElementType.ALL).get(1));

        // A HOTBAR event draws nothing, and setting field_74319_N hides both lines under ALL.
        assertTrue(hud(RenderGameOverlayEvent.ElementType.HOTBAR).isEmpty());
        mc.field_71474_y.field_74319_N = true;
        assertTrue(hud(RenderGameOverlayEvent.ElementType.ALL).isEmpty());
        mc.field_71474_y.field_74319_N = false;

        // Leaving the server clears the broadcast flag, so only the radio line is left.
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        assertFalse(ClientProxy.broadcastOn);
        assertEquals(1, hud(RenderGameOverlayEvent.ElementType.ALL).size());
    }

    @Test
    public void voiceKeysMoveOffTheirDefaultsOncePerGameFolder() throws Exception {
        // The voice chat key is moved off its default before the first tick, which shows that a
        // key the player already changed is left alone.
        KeyEvents.KEY_VOICE_CHAT.func_151462_b(30);
        // One client tick does the whole move: push-to-talk and mute get new codes, the group key
        // is cleared, the marker file is written and the new push-to-talk code is saved in
        // options.txt.
        mc.func_71407_l();
        assertEquals(58, KeyEvents.KEY_PTT.func_151463_i());
        assertEquals(30, KeyEvents.KEY_VOICE_CHAT.func_151463_i());
        assertEquals(23, KeyEvents.KEY_MUTE.func_151463_i());
        assertEquals(0, KeyEvents.KEY_GROUP.func_151463_i());
        assertTrue(new File(GAME.getRoot(), "config/starcraftvoice_keys.done").isFile());
        assertTrue(Files.readAllLines(new File(GAME.getRoot(), "options.txt").toPath()).contains("key_key.push_to_talk:58"));

        // a later launch, with the keys back on their defaults, changes nothing
        KeyEvents.KEY_PTT.func_151462_b(0);
        // The marker file is still in the game folder, so running the tick handler again keeps
        // push-to-talk at 0.
        new ClientEvents().onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(0, KeyEvents.KEY_PTT.func_151463_i());
    }
}
