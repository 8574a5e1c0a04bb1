/*
 * Drives the admin panel client through a Host-run game as a player would. Packets on SC|Admin go
 * in through server(), and the client's replies are drained by sent(). The screen is read by
 * rendering a frame and collecting the text the font renderer drew; find() and click() locate a
 * label in that text and click just inside it, while type() and typeAt() focus a field, erase it,
 * type and press Enter. start() runs once per class and opWithState() before each test, so every
 * test begins with no screen, no saved drafts, op granted and STATE loaded. Static fields such as
 * GuiAdminPanel.selPlayer and ClientProxy.broadcastOn carry over unless a test resets them.
 */
package starcraft.admin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Mouse;

import com.feed_the_beast.ftblib.lib.gui.GuiWrapper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import standin.Host;
import starcraft.voice.client.ClientProxy;

/** The admin panel as the game drives it: ticks, keys, clicks on what it drew, typed text, and SC|Admin. */
public class AdminPanelTest {
    /**
     * A full server snapshot in single-quoted JSON, which server() turns into real JSON. Later
     * assertions rest on its values. Uptime 3725 s is 1 h plus 125 s, shown as "Аптайм: 1 ч 2
     * мин". World time 6500 ticks is 6.5 h after the 6:00 start of a game day, shown as 12:30. The
     * motd '§aHi' comes back as '&aHi'. restartIn is -1 until a test swaps in 42 to get the cancel
     * button.
     */
    private static final String STATE = "{'t':'state','srv':{'tps':19.5,'online':2,'maxp':20,'memUsed':512,'memMax':2048,"
            + "'voice':false,'restartIn':-1,'wl':false,'wlist':['Alice'],'ops':['Alice'],'uptime':3725,'motd':'§aHi','vd':'10',"
            + "'diff':2,'pvp':true},'players':[{'n':'Alice','op':true,'gm':1},{'n':'Bob','wn':'world','pos':'1 64 2','gm':0,"
            + "'hp':15,'mhp':20,'food':10,'lvl':3,'ip':'1.2.3.4','mute':-1,'frz':true,'warns':2}],'worlds':[{'n':'world',"
            + "'wn':'Overworld','ch':100,'pl':2,'time':6500,'storm':true,'ent':40,'rules':{'keepInventory':'true'}}]}";
    /**
     * Shared by all tests; me is replaced whenever a test makes Alice leave and join again.
     */
    private static Host host;
    private static Minecraft mc;
    private static FMLEventChannel channel;
    private static EntityPlayerMP me;

    @BeforeClass
    public static void start() {
        // Host.MODS loads the mods, and the server must run before anyone joins. Alice joins with
        // true, as the op the panel needs.
        host = new Host(Host.MODS);
        mc = host.mc;
        host.startServer();
        me = host.join("Alice", true);
        // The registry maps channel names to channels; the cast gives the helpers sendToClient and
        // serverReceived.
        channel = (FMLEventChannel) NetworkRegistry.INSTANCE.channels.get("SC|Admin");
    }

    @Before
    public void opWithState() throws Exception {
        // Starts each test with no screen open, so a panel left by the previous test cannot answer
        // clicks.
        mc.func_147108_a(null);
        // GuiAdminPanel keeps typed field text in a private static map named saved, which outlives
        // the screen. Clearing it by reflection keeps one test's drafts out of the next.
        Field drafts = GuiAdminPanel.class.getDeclaredField("saved");
        drafts.setAccessible(true);
        ((java.util.Map<?, ?>) drafts.get(null)).clear();
        // Op comes before state, because a client that loses op clears its state. sent() then
        // discards what the client sent so far, so each test's own sent() calls see only their own
        // packets.
        server("{'t':'op','op':true}");
        server(STATE);
        sent();
    }

    /**
     * Test JSON is written with single quotes; every apostrophe becomes a double quote, so
     * payloads here cannot carry a literal apostrophe.
     */
    private static void server(String json) {
        channel.sendToClient(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** What the client sent the server since the last call, status requests left out. */
    private static List<String> sent() {
        // Drains what the server got on SC|Admin, in arrival order. Double quotes are turned back
        // into single quotes so results compare with the tests' literals, and the periodic
        // {"t":"req"} is dropped. Clearing the list makes each call report only what came after
        // the last one.
        List<String> out = new ArrayList<>();
        for (FMLProxyPacket p : channel.serverReceived) {
            String s = p.payload().toString(StandardCharsets.UTF_8);
            if (!s.equals("{\"t\":\"req\"}")) out.add(s.replace('"', '\''));
        }
        channel.serverReceived.clear();
        return out;
    }

    private static GuiAdminPanel panel() {
        // The current screen, cast to the panel; if some other screen is shown the cast fails.
        return (GuiAdminPanel) mc.field_71462_r;
    }

    private static GuiAdminPanel open(int tab) throws Exception {
        // The open packet shows the panel, and the tab is then chosen by clicking its label from
        // GuiAdminPanel.TABS, so open(1) clicks TABS[1].
        server("{'t':'open'}");
        click(GuiAdminPanel.TABS[tab]);
        return panel();
    }

    private static List<String> frame() {
        // Clears the recorded draws, renders one frame with the mouse at 0,0, and returns the
        // drawn strings in draw order, so the last entry is the last text drawn.
        mc.field_71466_p.drawn.clear();
        panel().func_73863_a(0, 0, 0);
        List<String> out = new ArrayList<>();
        for (FontRenderer.Drawn d : mc.field_71466_p.drawn) out.add(d.text);
        return out;
    }

    /** The drawn text that best matches label (labels are cut to their button's width), the nth such (from the end if negative). */
    private static FontRenderer.Drawn find(String label, int nth) {
        // Renders a fresh frame, then keeps every drawn string tied for the longest non-empty
        // prefix of label. A shorter match is skipped, and a longer one empties the list first.
        // For "Бан на 2h", a button text cut to "Бан на" loses to a full "Бан на 2h" if both are
        // drawn.
        frame();
        List<FontRenderer.Drawn> best = new ArrayList<>();
        for (FontRenderer.Drawn d : mc.field_71466_p.drawn) {
            if (d.text.length() < 1 || !label.startsWith(d.text) || !best.isEmpty() && d.text.length() < best.get(0).text.length()) continue;
            if (!best.isEmpty() && d.text.length() > best.get(0).text.length()) best.clear();
            best.add(d);
        }
        // The bounds check makes nth 0 need one match, nth 2 need three, and nth -1 need one,
        // taken from the end. With three OK buttons drawn, click("OK", 2) hits the third.
        if (best.size() <= Math.abs(nth) - (nth < 0 ? 1 : 0)) fail("not drawn: " + label);
        return best.get(nth < 0 ? best.size() + nth : nth);
    }

    private static void click(String label) throws Exception {
        click(label, 0);
    }

    private static void click(String label, int nth) throws Exception {
        FontRenderer.Drawn d = find(label, nth);
        // One pixel inside the text's top-left corner lands on the widget it labels; button 0 is
        // the left mouse button.
        panel().func_73864_a(d.x + 1, d.y + 1, 0);
    }

    private static void key(char c, int code) throws Exception {
        panel().func_73869_a(c, code);
    }

    /** Types into the field at (x, y): clears it, types, and leaves it with Enter. */
    private static void typeAt(int x, int y, String text) throws Exception {
        // Clicks the field to focus it. Forty '\b' presses with code 14 erase up to 40 characters,
        // each character is then typed with code 0, and '\r' with 28 ends the edit, leaving the
        // field unfocused.
        panel().func_73864_a(x, y, 0);
        for (int i = 0; i < 40; i++) key('\b', 14);
        for (char c : text.toCharArray()) key(c, 0);
        key('\r', 28);
    }

    /** Types into the empty field showing this hint (fields are drawn last). */
    private static void type(String hint, String text) throws Exception {
        // nth -1 takes the last match, and fields are drawn after everything else, so a hint
        // resolves to its field.
        FontRenderer.Drawn d = find(hint, -1);
        typeAt(d.x + 1, d.y + 1, text);
    }

    @Test
    public void linkSaysHelloOnceAndFollowsTheServer() {
        // Leaving plus one client tick drops op. After rejoining, nothing is sent for the first 59
        // ticks, and exactly one hello arrives within the next 100.
        host.leave(me);
        mc.func_71407_l();
        assertFalse(ScAdminMod.isOp);
        me = host.join("Alice", true);
        for (int i = 0; i < 59; i++) mc.func_71407_l();
        assertTrue(sent().isEmpty());
        for (int i = 0; i < 100; i++) mc.func_71407_l();
        assertEquals(Collections.singletonList("{'t':'hello'}"), sent());

        // Each message type updates its own field in ScAdminMod. The JSON array and the unparsable
        // text are ignored without disturbing what earlier messages set.
        server("{'t':'op','op':true}");
        server("{'t':'bans','list':[],'total':0}");
        server("{'t':'log','lines':['a','b']}");
        server("{'t':'res','ok':false,'m':'nope'}");
        server(STATE);
        server("[1,2]");
        server("not json");
        assertTrue(ScAdminMod.isOp);
        assertEquals(19.5, ScAdminMod.state.getAsJsonObject("srv").get("tps").getAsDouble(), 0);
        assertEquals(0, ScAdminMod.bans.get("total").getAsInt());
        assertEquals(Arrays.asList("a", "b"), ScAdminMod.log);
        assertEquals("nope", ScAdminMod.resMsg);
        assertFalse(ScAdminMod.resOk);

        // Losing op closes an open panel and clears state, bans and log; after that, open messages
        // are ignored.
        server("{'t':'open'}");
        server("{'t':'op','op':false}");
        assertNull(mc.field_71462_r);
        assertNull(ScAdminMod.state);
        assertNull(ScAdminMod.bans);
        assertTrue(ScAdminMod.log.isEmpty());
        server("{'t':'open'}");
        assertNull(mc.field_71462_r);

        server("{'t':'op','op':true}");
        server(STATE);
        // A disconnect resets op and state even though op was granted just before.
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        assertFalse(ScAdminMod.isOp);
        assertNull(ScAdminMod.state);
    }

    @Test
    public void thePlayerListKeyOpensThePanelForOpsAndKeysCloseIt() throws Exception {
        // Key code 15 opens nothing for a non-op; a key press takes effect on the next client
        // tick.
        server("{'t':'op','op':false}");
        KeyBinding.func_74507_a(15);
        mc.func_71407_l();
        assertNull(mc.field_71462_r);

        server("{'t':'op','op':true}");
        server(STATE);
        KeyBinding.func_74507_a(15);
        mc.func_71407_l();
        assertTrue(mc.field_71462_r instanceof GuiAdminPanel);
        click("Игроки");
        // A true result means the overlay event was cancelled: while the panel is open the
        // player-list overlay is suppressed, but chat is not.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.PLAYER_LIST, null)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.CHAT, null)));

        // a focused field takes Tab and Escape first
        type("Причина", "x");
        // Enter left the field unfocused, so its text "x" is clicked to focus it again before each
        // key. Tab and the first Escape go to the field; only the second Escape, with nothing
        // focused, closes the panel.
        panel().func_73864_a(find("x", 0).x + 1, find("x", 0).y + 1, 0);
        key('\t', 15);
        assertTrue(mc.field_71462_r instanceof GuiAdminPanel);
        panel().func_73864_a(find("x", 0).x + 1, find("x", 0).y + 1, 0);
        key('\u001b', 1);
        assertTrue(mc.field_71462_r instanceof GuiAdminPanel);
        key('\u001b', 1);
        assertNull(mc.field_71462_r);
        // With the panel closed, the player-list overlay is no longer cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.PLAYER_LIST, null)));

        // Key codes 15 and 18 each close the panel when no field has focus.
        for (int code : new int[]{15, 18}) {
            open(0);
            key(' ', code);
            assertNull(mc.field_71462_r);
        }

        // it closes itself once op is lost
        open(0);
        // Op is lost without any message; the panel notices on the next client tick and closes.
        ScAdminMod.isOp = false;
        mc.func_71407_l();
        assertNull(mc.field_71462_r);
    }

    @Test
    public void ftbLibrarysAdminPanelIsSwappedForThePanel() {
        // A GuiWrapper built from the admin_panel key is replaced by GuiAdminPanel for an op.
        // Wrappers with other titles, and any wrapper once op is lost, stay as they are.
        mc.func_147108_a(new GuiWrapper("sidebar_button.ftblib.admin_panel"));
        assertTrue(mc.field_71462_r instanceof GuiAdminPanel);
        mc.func_147108_a(new GuiWrapper("Team"));
        assertTrue(mc.field_71462_r instanceof GuiWrapper);
        mc.func_147108_a(null);
        server("{'t':'op','op':false}");
        mc.func_147108_a(new GuiWrapper("sidebar_button.ftblib.admin_panel"));
        assertTrue(mc.field_71462_r instanceof GuiWrapper);
    }

    @Test
    public void playersTabShowsTheProfileAndSendsActions() throws Exception {
        // A selected name absent from the player list falls back to this client's own player,
        // Alice, marked (вы). Ban, inventory and gamemode clicks on oneself send nothing, not even
        // the second ban click that would confirm.
        GuiAdminPanel.selPlayer = "Nobody";
        open(0);
        assertTrue(frame().contains("§lAlice  §6[OP]  §7(вы)"));
        click("Бан навсегда");
        click("Бан навсегда");
        click("Инвентарь");
        click("Творческий");
        assertTrue(sent().isEmpty());

        // Bob's entry fills the profile: gm 0 reads Выживание, mute -1 reads Мут навсегда, frz
        // true reads Заморожен, and warns 2 reads Предупр.
        click("Bob");
        List<String> shown = frame();
        assertTrue(shown.contains("world  •  1 64 2  •  Выживание"));
        assertTrue(shown.contains("❤ 15/20   ☕ 10/20   Ур. 3   IP 1.2.3.4"));
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("§cМут навсегда  §bЗаморожен  §eПредупр")));
        // The reason and term drafts ride on kick, unmute and ban, but not on gm, which sends only
        // the mode (Приключение is 2). The ban button's label shows the typed term. Its first
        // click only arms it, and the Точно? Ещё раз click sends.
        type("Причина", "spam");
        type("Срок: 30m 2h 7d", "2h");
        click("Кикнуть");
        click("Снять мут");
        click("Приключение");
        click("Бан на 2h");
        assertEquals(Arrays.asList("{'t':'act','a':'kick','p':'Bob','r':'spam','d':'2h'}",
                "{'t':'act','a':'unmute','p':'Bob','r':'spam','d':'2h'}", "{'t':'act','a':'gm','p':'Bob','m':'2'}"), sent());
        click("Точно? Ещё раз");
        assertEquals(Collections.singletonList("{'t':'act','a':'ban','p':'Bob','r':'spam','d':'2h'}"), sent());

        // the drafts survive closing, reopening and resizing
        key('\u001b', 1);
        open(0);
        // Re-initialising at 400 by 260 rebuilds the widgets, yet the unfreeze still carries the
        // saved reason and term.
        panel().func_146280_a(mc, 400, 260);
        click("Разморозить");
        assertEquals(Collections.singletonList("{'t':'act','a':'unfreeze','p':'Bob','r':'spam','d':'2h'}"), sent());
    }

    @Test
    public void bansTabBansByNickAndUnbans() throws Exception {
        open(1);
        // An empty list draws Банов нет. A ban by nick also needs the confirming second click, and
        // it sends d as '' when no term was typed.
        server("{'t':'bans','list':[],'total':0}");
        assertTrue(frame().contains("Банов нет"));
        type("Ник", "Griefer");
        type("Причина", "tnt");
        click("Забанить");
        assertTrue(sent().isEmpty());
        click("Точно? Ещё раз");
        assertEquals(Collections.singletonList("{'t':'act','a':'ban','p':'Griefer','r':'tnt','d':''}"), sent());
        assertTrue(frame().contains("Ник"));

        // With one of five bans listed, the panel says Показаны последние 1 из 5. Unban sends at
        // once, with only the name.
        server("{'t':'bans','list':[{'n':'Griefer','r':'tnt','exp':'never','by':'Alice'}],'total':5}");
        assertTrue(frame().contains("Показаны последние 1 из 5"));
        click("Разбанить");
        assertEquals(Collections.singletonList("{'t':'act','a':'unban','p':'Griefer'}"), sent());
    }

    @Test
    public void serverTabSendsSettingsTheServersValuesFillOnceDraftsWin() throws Exception {
        open(2);
        // Restart sends s 60 after confirming. The field 75 px right of the Перезапуск label is
        // then emptied, and the restart still sends 60, so an empty field falls back to 60.
        click("Перезапустить");
        click("Точно? Ещё раз");
        FontRenderer.Drawn label = find("Перезапуск", 0);
        typeAt(label.x + 75, label.y + 1, "");
        click("Перезапустить");
        click("Точно? Ещё раз");
        click("Сохранить мир");
        // wl false in STATE makes the toggle send 1. The first + sends nothing; only the second,
        // after Carl is typed, sends wladd. The three OK buttons send the server's own maxp, motd
        // and vd, with the motd's § turned into &. Норм. sends diff 2, and PvP: ВКЛ, shown because
        // pvp is true, sends 0.
        click("Белый список: ВЫКЛ");
        click("+");
        type("Ник", "Carl");
        click("+");
        click("OK", 0);
        click("OK", 1);
        click("OK", 2);
        click("Норм.");
        click("PvP: ВКЛ");
        type("Текст объявления", "Hi all");
        click("➤");
        assertEquals(Arrays.asList("{'t':'act','a':'restart','s':'60'}", "{'t':'act','a':'restart','s':'60'}",
                "{'t':'act','a':'save'}", "{'t':'act','a':'wl','v':'1'}", "{'t':'act','a':'wladd','p':'Carl'}",
                "{'t':'act','a':'maxp','v':'20'}", "{'t':'act','a':'motd','v':'&aHi'}", "{'t':'act','a':'vd','v':'10'}",
                "{'t':'act','a':'diff','v':'2'}", "{'t':'act','a':'pvp','v':'0'}", "{'t':'act','a':'bc','v':'Hi all'}"), sent());
        assertTrue(frame().contains("Аптайм: 1 ч 2 мин"));

        FontRenderer.Drawn maxp = find("Макс. игроков", 0);
        // A draft beats the server's value: 50 typed into the maxp field survives closing and
        // reopening, and OK sends 50 rather than STATE's 20.
        typeAt(maxp.x + 75, maxp.y + 1, "50");
        key('\u001b', 1);
        open(2);
        click("OK", 0);
        assertEquals(Collections.singletonList("{'t':'act','a':'maxp','v':'50'}"), sent());

        // A positive restartIn turns the restart control into a cancel button showing the seconds
        // left.
        server(STATE.replace("'restartIn':-1", "'restartIn':42"));
        click("Отменить (42 с)");
        assertEquals(Collections.singletonList("{'t':'act','a':'cancelrestart'}"), sent());
    }

    @Test
    public void worldsTabShowsTimeAndWeatherAndSendsChanges() throws Exception {
        open(3);
        // Time 6500 reads 12:30, and storm true reads погода: дождь. День sends 6000 and Гроза
        // sends thunder. keepInventory 'true' shows ВКЛ and sends false, while doDaylightCycle,
        // absent from rules, shows ВЫКЛ and sends true.
        assertTrue(frame().contains("Время 12:30 (6500)  •  погода: дождь"));
        click("День");
        click("Гроза");
        click("Сохр. инвентарь: ВКЛ");
        click("Смена дня: ВЫКЛ");
        assertEquals(Arrays.asList("{'t':'act','a':'time','w':'world','v':'6000'}", "{'t':'act','a':'weather','w':'world','v':'thunder'}",
                "{'t':'act','a':'rule','w':'world','k':'keepInventory','v':'false'}",
                "{'t':'act','a':'rule','w':'world','k':'doDaylightCycle','v':'true'}"), sent());
    }

    @Test
    public void logTabShowsTheNewestAtTheBottomAndTheWheelScrollsBack() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 30; i++) lines.append(i == 0 ? "" : ",").append("'12:00  line ").append(i).append("'");
        server("{'t':'log','lines':[" + lines + "]}");
        open(4);
        List<String> shown = frame();
        assertEquals("line 29", shown.get(shown.size() - 1));
        Field wheel = Mouse.class.getDeclaredField("event_dwheel");
        wheel.setAccessible(true);
        wheel.setInt(null, 120);
        panel().func_146274_d();
        wheel.setInt(null, 0);
        shown = frame();
        assertEquals("line 26", shown.get(shown.size() - 1));
    }

    @Test
    public void loudspeakerButtonShowsAndSwitchesTheVoiceAddonsState() throws Exception {
        // The button's label follows ClientProxy.broadcastOn: off shows выключена and a click asks
        // for v 1, while on shows ● ВКЛЮЧЕНА and asks for 0. The flag is static and shared with
        // other tests, so it is reset at the end.
        ClientProxy.broadcastOn = false;
        open(0);
        click("выключена");
        ClientProxy.broadcastOn = true;
        click("● ВКЛЮЧЕНА");
        assertEquals(Arrays.asList("{'t':'act','a':'voice','v':'1'}", "{'t':'act','a':'voice','v':'0'}"), sent());
        ClientProxy.broadcastOn = false;
    }
}
