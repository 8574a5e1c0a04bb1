/*
 * Checks which players the voice plug-in relays one microphone packet to, on a shared server whose
 * seven players are placed once with fixed positions, dimensions and channels. speak() equips Sam
 * and sends the packet. heard() then lists each receiver with the packet's category, in fixed
 * player order. Radio audio reaches same-channel listeners out of range or in another dimension,
 * while broadcast reaches every out-of-range player, with or without a radio.
 */
package starcraft.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import standin.Host;
import standin.VoiceServer;

/** VoicePlugin on the stand-in voice server: who hears a radio or a broadcast. */
public class RelayTest {
    /**
     * The audio that every relayed packet must carry unchanged.
     */
    private static final byte[] VOICE = {1, 2, 3};
    private static Host host;
    private static EntityPlayerMP sam, lea, ned, oda, zed, dis, mia;

    /**
     * A channel below 0 leaves the player without a radio. Otherwise the radio goes into index 9
     * of field_70462_a rather than a hand, and Lea and Oda still hear this way, so a listener's
     * radio need not be held.
     */
    private static EntityPlayerMP at(String name, double x, int dim, int channel) {
        EntityPlayerMP p = host.join(name, false);
        p.field_70165_t = x;
        p.field_71093_bK = dim;
        if (channel >= 0) {
            ItemStack radio = new ItemStack(StarCraftVoice.RADIO);
            ItemRadio.setChannel(radio, channel);
            p.field_71071_by.field_70462_a.set(9, radio);
        }
        return p;
    }

    @BeforeClass
    public static void start() {
        host = new Host(Host.MODS);
        host.startServer();
        // Sam speaks from x 0 in dim 0. Lea and Dis are on channel 5 at x 100, Ned is on 5 at x
        // 40, Oda is on 5 in dim 1, Mia is on 6 and Zed has no radio.
        sam = at("Sam", 0, 0, -1);
        lea = at("Lea", 100, 0, 5);
        ned = at("Ned", 40, 0, 5);
        oda = at("Oda", 0, 1, 5);
        zed = at("Zed", 100, 0, -1);
        dis = at("Dis", 100, 0, 5);
        mia = at("Mia", 100, 0, 6);
        // Dis is placed exactly like Lea, who hears, so this disabled flag alone keeps Dis out of
        // every result.
        host.voice.connections.get(dis.func_110124_au()).disabled = true;
    }

    @Before
    public void clear() {
        // Players and connections outlive each test, so the broadcast set and all received lists
        // are emptied first.
        VoiceState.BROADCAST.clear();
        for (VoiceServer.Connection c : host.voice.connections.values()) c.received.clear();
    }

    private static void speak(int channel) {
        // Each call replaces Sam's main-hand radio, and four server ticks run before the
        // microphone packet, so the packet arrives after the server has run with the new radio in
        // hand.
        ItemStack radio = new ItemStack(StarCraftVoice.RADIO);
        ItemRadio.setChannel(radio, channel);
        sam.func_184611_a(EnumHand.MAIN_HAND, radio);
        for (int i = 0; i < 4; i++) host.serverTick();
        host.voice.microphone(sam.func_110124_au(), VOICE);
    }

    /** Names of the players who got the voice, with the category it came in. */
    private static List<String> heard() {
        List<String> out = new ArrayList<>();
        // Walks the players in this order rather than arrival order, and fails if any packet's
        // audio differs from VOICE.
        for (EntityPlayerMP p : Arrays.asList(sam, lea, ned, oda, zed, dis, mia)) {
            for (StaticSoundPacket pkt : host.voice.connections.get(p.func_110124_au()).received) {
                assertArrayEquals(VOICE, pkt.getOpusEncodedData());
                out.add(p.func_70005_c_() + ":" + pkt.getCategory());
            }
        }
        return out;
    }

    @Test
    public void categoriesAreRegisteredWhenTheVoiceServerStarts() {
        // Both categories are expected in this order. The radio category has its display name, and
        // the broadcast icon is sixteen rows tall.
        assertEquals(Arrays.asList("sc_radio", "sc_broadcast"), new ArrayList<>(host.voice.categories.keySet()));
        assertEquals("Рации", host.voice.categories.get("sc_radio").getName());
        assertEquals(16, host.voice.categories.get("sc_broadcast").getIcon().length);
    }

    @Test
    public void aRadioReachesListenersOnItsChannelOutOfRangeOrInAnotherWorld() {
        // Only Lea (out of range) and Oda (dim 1) hear; Ned is on 5 but at x 40, Mia is on 6, Zed
        // has no radio and Dis is disabled.
        speak(5);
        assertEquals(Arrays.asList("Lea:sc_radio", "Oda:sc_radio"), heard());
    }

    @Test
    public void aBroadcastReachesEveryoneOutOfRange() {
        // Sam's radio is off, so only the BROADCAST entry sends the audio. Everyone except Ned and
        // the disabled Dis gets it, including Zed with no radio and Mia on another channel.
        VoiceState.BROADCAST.add(sam.func_110124_au());
        speak(0);
        assertEquals(Arrays.asList("Lea:sc_broadcast", "Oda:sc_broadcast", "Zed:sc_broadcast", "Mia:sc_broadcast"), heard());
    }

    @Test
    public void nothingIsRelayedFromAnOffRadioOrAnUnknownSpeaker() {
        // Channel 0 is off, and without broadcast nothing is sent.
        speak(0);
        assertTrue(heard().isEmpty());
        // Late joins only now, and even with broadcast on its packet reaches nobody. It then
        // leaves, so the server is back to the seven fixed players.
        EntityPlayerMP late = host.join("Late", false);
        VoiceState.BROADCAST.add(late.func_110124_au());
        host.voice.microphone(late.func_110124_au(), VOICE);
        assertTrue(heard().isEmpty());
        host.leave(late);
    }

    @Test
    public void aDisconnectedListenerGetsNothing() {
        // Lea is disconnected for this one packet only and restored before the check, so later
        // tests still count her.
        host.voice.connections.get(lea.func_110124_au()).connected = false;
        speak(5);
        host.voice.connections.get(lea.func_110124_au()).connected = true;
        assertEquals(Arrays.asList("Oda:sc_radio"), heard());
    }
}
