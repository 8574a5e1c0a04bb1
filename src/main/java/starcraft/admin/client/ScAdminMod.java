package starcraft.admin.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Standalone, game-themed StarCraft admin panel (client side). Talks JSON over the
 * SC|Admin channel; only an op's client gets the panel. Opens on the player-list key
 * AND hooks the FTB Library admin panel (via reflection) so the sidebar button opens it too.
 */
@Mod(modid = ScAdminMod.MODID, name = "StarCraft Admin Panel", version = "1.0.0",
        clientSideOnly = true, acceptableRemoteVersions = "*",
        acceptedMinecraftVersions = "[1.12.2]")
public class ScAdminMod {

    public static final String MODID = "starcraftadmin";
    public static final String CHANNEL = "SC|Admin";
    public static final Logger LOG = LogManager.getLogger("StarCraftAdmin");

    private static FMLEventChannel channel;

    // shared state (set on client thread via packet handler; read by GUI)
    static volatile boolean isOp;
    static volatile JsonObject state;
    static volatile JsonObject bans;
    static volatile List<String> log = new ArrayList<>();

    static volatile String resMsg = "";
    static volatile boolean resOk = true;
    static volatile long resTime;

    private int helloTicks = -1;
    private boolean wasInWorld;

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
        channel.register(this);
        MinecraftForge.EVENT_BUS.register(this);
        LOG.info("admin panel client ready (channel " + CHANNEL + ")");
    }

    // ---- sending ----
    static void send(JsonObject o) {
        if (channel == null || Minecraft.func_71410_x().func_147114_u() == null) return;
        try {
            byte[] b = o.toString().getBytes(StandardCharsets.UTF_8);
            channel.sendToServer(new FMLProxyPacket(new PacketBuffer(Unpooled.wrappedBuffer(b)), CHANNEL));
        } catch (Throwable t) { LOG.warn("send failed: " + t); }
    }

    static void request() { JsonObject o = new JsonObject(); o.addProperty("t", "req"); send(o); }

    static void act(String action, String... kv) {
        JsonObject o = new JsonObject(); o.addProperty("t", "act"); o.addProperty("a", action);
        // Arguments are key/value pairs, and a trailing odd key is dropped. For example,
        // act("ban", "p", "Steve") sends {"t":"act","a":"ban","p":"Steve"}.
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        send(o);
    }

    // ---- receiving ----
    @SubscribeEvent
    public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent e) {
        if (!CHANNEL.equals(e.getPacket().channel())) return;
        ByteBuf buf = e.getPacket().payload();
        byte[] b = new byte[buf.readableBytes()];
        // Copies from the current reader index without moving it, so the payload buffer itself is
        // left untouched.
        buf.getBytes(buf.readerIndex(), b);
        final String s = new String(b, StandardCharsets.UTF_8);
        // The packet is read on a network thread, so only the copied string is handed to the
        // scheduled call and all shared fields are written from the client thread, as the
        // shared-state comment expects.
        Minecraft.func_71410_x().func_152344_a(() -> handle(s));
    }

    private static void handle(String s) {
        JsonObject j;
        // A payload that is not valid JSON, or is not a JSON object, is dropped silently.
        try { j = new JsonParser().parse(s).getAsJsonObject(); } catch (Exception ex) { return; }
        String t = j.has("t") ? j.get("t").getAsString() : "";
        Minecraft mc = Minecraft.func_71410_x();
        switch (t) {
            case "op":
                isOp = j.get("op").getAsBoolean();
                // Losing op clears every cached reply and closes the panel if it is showing, so no
                // admin data stays visible.
                if (!isOp) { state = null; bans = null; log = new ArrayList<>(); if (mc.field_71462_r instanceof GuiAdminPanel) mc.func_147108_a(null); }
                break;
            case "open":
                if (isOp && mc.field_71439_g != null) mc.func_147108_a(new GuiAdminPanel());
                break;
            case "state": state = j; break;
            case "bans": bans = j; break;
            case "log": {
                // Builds a fresh list and swaps the reference only when it is complete, so the GUI
                // never reads a half-filled list.
                List<String> l = new ArrayList<>();
                for (JsonElement el : j.getAsJsonArray("lines")) l.add(el.getAsString());
                log = l;
                break;
            }
            case "res": resOk = j.get("ok").getAsBoolean(); resMsg = j.get("m").getAsString(); resTime = System.currentTimeMillis(); break;
            default: break;
        }
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent e) {
        // Resets on disconnect so the next server starts with no op and no cached data.
        isOp = false; state = null; bans = null; log = new ArrayList<>();
    }

    // ---- tick: hello probe + open on the player-list key ----
    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        // Only the END phase is handled, so each tick counts once.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        boolean inWorld = mc.field_71439_g != null && mc.func_147114_u() != null;
        // 60 client ticks is about three seconds at 20 ticks per second.
        if (inWorld && !wasInWorld) helloTicks = 60; // probe the server a moment after joining
        // off-server, drop any stale isOp so the panel can't open on a bad saved value
        // (skip while screenshot-preview mode is fabricating an op view)
        if (!inWorld && System.getProperty("scadmin.preview") == null) isOp = false;
        wasInWorld = inWorld;
        // helloTicks is -1 while idle. It counts down to 0 and sends exactly one hello, then stays
        // at 0 until the next join.
        if (helloTicks > 0 && --helloTicks == 0) {
            JsonObject o = new JsonObject(); o.addProperty("t", "hello"); send(o);
        }
        // the player-list key opens the panel, only when no other screen is open
        if (inWorld && mc.field_71462_r == null && isOp) {
            if (mc.field_71474_y.field_74321_H.func_151468_f()) mc.func_147108_a(new GuiAdminPanel());
        }
    }

    // ---- hide the vanilla player-list (tab) underneath our panel ----
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onOverlay(RenderGameOverlayEvent.Pre e) {
        // This cancels the tab-list overlay only while the panel is open, because the same key
        // both shows the list and opens the panel.
        if (e.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST
                && Minecraft.func_71410_x().field_71462_r instanceof GuiAdminPanel) {
            e.setCanceled(true);
        }
    }

    // ---- screenshot-preview mode: fabricate an op view and swap in the panel right after
    // the title screen opens ----
    private boolean previewShown;

    @SubscribeEvent
    public void onPreview(GuiOpenEvent e) {
        if (previewShown || System.getProperty("scadmin.preview") == null || e.getGui() == null) return;
        // run the whole bring-up exactly once, when the title screen opens
        if (!e.getGui().getClass().getSimpleName().equals("GuiMainMenu")) return;
        previewShown = true;
        // isOp is set before the replay, so an "op" line in the file can still override it.
        isOp = true;
        String fake = System.getProperty("scadmin.previewJson");
        try {
            // The file holds one JSON message per line, and each is handled as if the server had
            // sent it. Blank lines are skipped.
            for (String line : new String(Files.readAllBytes(Paths.get(fake)),
                    StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty()) handle(line);
            }
        } catch (Exception ex) { LOG.warn("preview: " + ex); }
        // A missing or non-numeric tab property leaves the current tab unchanged.
        try { GuiAdminPanel.tab = Integer.parseInt(System.getProperty("scadmin.tab", "0")); } catch (Exception ignored) {}
        e.setGui(new GuiAdminPanel());
    }

    // ---- intercept FTB Library's admin panel so the sidebar button opens ours (reflection) ----
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent e) {
        GuiScreen g = e.getGui();
        if (g == null || !isOp) return;
        try {
            // The class is matched by name, so this mod has no compile-time dependency on that
            // library. Any reflection failure leaves the screen as it is.
            if (!g.getClass().getName().equals("com.feed_the_beast.ftblib.lib.gui.GuiWrapper")) return;
            Object inner = g.getClass().getMethod("getGui").invoke(g);
            if (inner == null || !inner.getClass().getName().endsWith("GuiActionList")) return;
            Method gt = inner.getClass().getMethod("getTitle");
            Object title = gt.invoke(inner);
            // The match uses the localized title, so it compares against the translation of the
            // same key.
            String adminTitle = I18n.func_135052_a("sidebar_button.ftblib.admin_panel");
            if (adminTitle.equals(String.valueOf(title))) {
                e.setGui(new GuiAdminPanel());
            }
        } catch (Throwable ignored) {
            // FTB internals differ — leave their screen as it is
        }
    }

    /**
     * This is null-safe. A missing object or key yields a new empty array.
     */
    static JsonArray arr(JsonObject o, String k) { return o != null && o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }
}
