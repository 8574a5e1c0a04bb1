/*
 * Exercises the radio item on one shared test server: registration and model files, stepping the
 * channel by use, name and tooltip text, how a stored channel reads back, and the /scvoice radio
 * command. Each test gets a new player from join(), whose chat and status lists record what the
 * mod sent. say() returns only the chat lines one command produced. The channel sits in the
 * stack's tag under Channel, from 0 to 20, and 0 shows as off.
 */
package starcraft.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ModelLoader;
import standin.Host;

/** The radio item and /scvoice radio. */
public class RadioTest {
    /**
     * Started once for the whole class, and joined players stay on it between tests, which is why
     * every test joins its own player.
     */
    private static Host host;
    private static int players;
    private EntityPlayerMP alice;

    @BeforeClass
    public static void start() {
        host = new Host(Host.MODS);
        host.startServer();
    }

    @Before
    public void join() {
        // Appends the running count, so the first test plays Alice0 and the next Alice1, keeping
        // names distinct on the shared server.
        alice = host.join("Alice" + players++, false);
    }

    private static ItemStack radio(int channel) {
        ItemStack s = new ItemStack(StarCraftVoice.RADIO);
        ItemRadio.setChannel(s, channel);
        return s;
    }

    private String say(String line) {
        // Marks how many chat lines Alice already has, so only this command's reply is returned. A
        // command that sends nothing gives an empty string, and several lines are joined with
        // newlines.
        int seen = alice.chat.size();
        host.server.chat(alice, line);
        return String.join("\n", alice.chat.subList(seen, alice.chat.size()));
    }

    @Test
    public void radioIsRegisteredWithItsInventoryModel() {
        // The item must be found under starcraftvoice:radio, with the inventory variant of that
        // name as its custom model, and its model and texture files must be on the test class
        // path.
        assertEquals(StarCraftVoice.RADIO, Item.field_150901_e.func_82594_a(new ResourceLocation("starcraftvoice:radio")));
        assertEquals("starcraftvoice:radio#inventory", ModelLoader.CUSTOM_MODELS.get(StarCraftVoice.RADIO).get(0).toString());
        assertNotNull(getClass().getResource("/assets/starcraftvoice/models/item/radio.json"));
        assertNotNull(getClass().getResource("/assets/starcraftvoice/textures/items/radio.png"));
    }

    @Test
    public void rightClickStepsTheChannelOnTheServer() {
        // A new stack has no tag and reads as channel 1, so one use steps it to 2 and writes the
        // Channel tag.
        ItemStack s = new ItemStack(StarCraftVoice.RADIO);
        alice.func_184611_a(EnumHand.MAIN_HAND, s);
        ActionResult<ItemStack> r = StarCraftVoice.RADIO.func_77659_a(alice.field_70170_p, alice, EnumHand.MAIN_HAND);
        assertEquals(EnumActionResult.SUCCESS, r.func_188397_a());
        assertEquals(2, s.func_77978_p().func_74762_e("Channel"));
        assertEquals("§7Рация: §aканал 2", alice.status.get(0));
        // Switching on and switching off record the same click and differ only in the last number,
        // 1.6 against 0.8.
        assertEquals("minecraft:ui.button.click PLAYERS 0.4 1.6", alice.field_70170_p.sounds.get(0));

        // From 20, one more step wraps to 0, which is the off state.
        ItemRadio.setChannel(s, 20);
        StarCraftVoice.RADIO.func_77659_a(alice.field_70170_p, alice, EnumHand.MAIN_HAND);
        assertEquals(0, ItemRadio.getChannel(s));
        assertEquals("§7Рация: §cвыключена", alice.status.get(1));
        assertEquals("minecraft:ui.button.click PLAYERS 0.4 0.8", alice.field_70170_p.sounds.get(1));

        // After func_70095_a(true), each use steps down instead: 0 wraps back to 20, then 20 goes
        // to 19.
        alice.func_70095_a(true);
        StarCraftVoice.RADIO.func_77659_a(alice.field_70170_p, alice, EnumHand.MAIN_HAND);
        assertEquals(20, ItemRadio.getChannel(s));
        StarCraftVoice.RADIO.func_77659_a(alice.field_70170_p, alice, EnumHand.MAIN_HAND);
        assertEquals(19, ItemRadio.getChannel(s));

        // the client only shows the use; the channel changes on the server
        alice.field_70170_p = new WorldClient();
        // In a fresh WorldClient the use still reports SUCCESS, but the channel stays 19 and the
        // new world records no sound.
        r = StarCraftVoice.RADIO.func_77659_a(alice.field_70170_p, alice, EnumHand.MAIN_HAND);
        assertEquals(EnumActionResult.SUCCESS, r.func_188397_a());
        assertEquals(19, ItemRadio.getChannel(s));
        assertTrue(alice.field_70170_p.sounds.isEmpty());
    }

    @Test
    public void nameAndTooltipShowTheChannel() {
        // The channel shows in the display name, and channel 0 gets the off label instead of a
        // number.
        assertEquals("Рация §a[канал 3]", radio(3).func_82833_r());
        assertEquals("Рация §8[выкл]", radio(0).func_82833_r());
        List<String> tip = new ArrayList<>();
        // The tooltip is filled with a null world and a flag supplier that answers false. It must
        // have six lines, the first naming the current channel.
        StarCraftVoice.RADIO.func_77624_a(radio(3), null, tip, () -> false);
        assertEquals(6, tip.size());
        assertEquals("§7Сейчас: §aканал 3", tip.get(0));
    }

    @Test
    public void aMissingOrOutOfRangeChannelReadsAsOne() {
        // A stack with no tag, a tag without Channel, and stored values of 25 or -3 all read as 1,
        // so a bad tag still yields a usable channel.
        ItemStack s = new ItemStack(StarCraftVoice.RADIO);
        assertEquals(1, ItemRadio.getChannel(s));
        s.func_77982_d(new NBTTagCompound());
        assertEquals(1, ItemRadio.getChannel(s));
        for (int stored : new int[]{25, -3}) {
            s.func_77978_p().func_74768_a("Channel", stored);
            assertEquals(1, ItemRadio.getChannel(s));
        }
    }

    @Test
    public void radioCommandSetsTheHeldRadio() {
        // With only the off hand holding a radio, the command sets that radio and replies with the
        // same status text a use gives.
        ItemStack off = radio(1);
        alice.func_184611_a(EnumHand.OFF_HAND, off);
        assertEquals("§7Рация: §aканал 7", say("/scvoice radio 7"));
        assertEquals(7, ItemRadio.getChannel(off));

        // Once both hands hold radios, the main hand is the one changed and the off-hand radio
        // keeps 7. The subcommand also matches in upper case.
        ItemStack main = radio(1);
        alice.func_184611_a(EnumHand.MAIN_HAND, main);
        assertEquals("§7Рация: §cвыключена", say("/scvoice RADIO 0"));
        assertEquals(0, ItemRadio.getChannel(main));
        assertEquals(7, ItemRadio.getChannel(off));
    }

    @Test
    public void radioCommandErrors() {
        // This test's new player holds no radio, so the command fails. The expected text starts
        // with the color code twice.
        assertEquals("§c§cВозьми рацию в руку.", say("/scvoice radio 3"));
        alice.func_184611_a(EnumHand.MAIN_HAND, radio(4));
        // The accepted range is 0 to 20 inclusive. Out-of-range and non-numeric arguments give the
        // standard number errors, and a missing argument gives the radio usage.
        assertEquals("§cThe number you have entered (21) is too big, it must be at most 20", say("/scvoice radio 21"));
        assertEquals("§cThe number you have entered (-1) is too small, it must be at least 0", say("/scvoice radio -1"));
        assertEquals("§c'five' is not a valid number", say("/scvoice radio five"));
        assertEquals("§cUsage: /scvoice radio <0-20>", say("/scvoice radio"));
        // Both an empty command and an unknown subcommand print the full usage covering the two
        // subcommands.
        String usage = "§cUsage: /scvoice broadcast <on|off|toggle|status>  |  /scvoice radio <0-20>";
        for (String line : Arrays.asList("/scvoice", "/scvoice jam")) assertEquals(usage, say(line));
        // None of the failed commands changed the held radio, which still reads 4.
        assertEquals(4, ItemRadio.getChannel(alice.func_184614_ca()));
        assertFalse(alice.chat.isEmpty());
    }
}
