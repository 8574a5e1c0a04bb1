/*
 * Draws a client-side admin screen with five tabs (players, bans, server, worlds, log) from the
 * JSON snapshot held in ScAdminMod.state, ScAdminMod.bans and ScAdminMod.log, and turns clicks
 * into ScAdminMod.act calls. Every frame the draw method clears the button list, then each draw
 * helper paints a control and registers a Btn with its hit box and action. The click handler then
 * searches that list from last to first, so it always acts on the layout of the most recent frame.
 * Text fields are built once per init and tagged with a tab index. Their contents are copied into
 * a static draft map on resize and on close, so the next panel can restore them. A periodic tick
 * asks ScAdminMod for fresh data and closes the screen as soon as ScAdminMod.isOp turns false.
 */
package starcraft.admin.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Графическая панель администратора: игроки, баны, сервер, миры, журнал.
 */
public class GuiAdminPanel extends GuiScreen {

    /**
     * Layout set by init: px, py, pw and ph are the framed panel, sw is the sidebar width, and cx,
     * cy, cw and ch are the content area to its right. mouseX and mouseY are copied in at the
     * start of each draw so hover checks made during that frame use the current pointer.
     */
    private int px, py, pw, ph, cx, cy, cw, ch, sw, mouseX, mouseY;

    // Цвета
    static final int C_BG = 0xF00D1524;
    static final int C_SIDE = 0xFF0A101C;
    static final int C_HEAD = 0xFF101B30;
    static final int C_LINE = 0xFF1E2C47;
    static final int C_BTN = 0xFF1B3766;
    static final int C_BTN_H = 0xFF2A5298;
    static final int C_BTN_OFF = 0xFF1A2233;
    static final int C_ACC = 0xFF3B7BE0;
    static final int C_RED = 0xFF8E2B2B;
    static final int C_RED_H = 0xFFB83A3A;
    static final int C_GREEN = 0xFF256B3A;
    static final int C_GREEN_H = 0xFF2F8A4A;
    static final int C_ROW = 0x30FFFFFF;
    static final int C_ROW_SEL = 0x803B7BE0;
    static final int C_FIELD = 0xFF070C16;
    static final int T_MAIN = 0xFFE6ECF5;
    static final int T_SUB = 0xFF8A96A8;
    static final int T_DIM = 0xFF5C6778;
    static final int T_GOLD = 0xFFF0C24A;
    static final int T_OK = 0xFF6FDC8C;
    static final int T_BAD = 0xFFFF6B6B;

    /**
     * The order of this array is the tab index: 0 to 3 pick their own draw method and any other
     * value falls through to the log in the switch.
     */
    static final String[] TABS = {
            "Игроки", "Баны", "Сервер", "Миры", "Журнал"
    };
    /**
     * Static, so a reopened panel starts on the tab last used; the mouse wheel treats index 4
     * specially.
     */
    static int tab = 0;
    /**
     * Both are matched against each entry's "n" value. When no entry matches, the draw code falls
     * back to the first entry and overwrites the name.
     */
    static String selPlayer, selWorld;

    /**
     * Rebuilt from scratch on every frame by the draw helpers, and read only by the click handler.
     */
    private final List<Btn> btns = new ArrayList<Btn>();
    private final Map<String, GuiTextField> fields = new HashMap<String, GuiTextField>();
    private final Map<String, String> hints = new HashMap<String, String>();
    /**
     * Tab index per field id. Only fields whose index equals tab are drawn, can take focus on
     * click, or receive keys.
     */
    private final Map<String, Integer> fieldTab = new HashMap<String, Integer>();
    /**
     * Static, so the text outlives this screen instance; it is written by saveDrafts and read back
     * in init.
     */
    private static final Map<String, String> saved = new HashMap<String, String>(); // черновики между открытиями
    private int scroll;
    private int ticks;
    /**
     * Key of the danger button that is currently armed, such as "ban:Name", plus the millisecond
     * deadline before which a second click executes it.
     */
    private String confirmKey;
    private long confirmUntil;
    /**
     * Per instance, so each newly opened panel pre-fills the server fields from live data once.
     */
    private boolean filledServerFields;

    /**
     * Sizes the panel to the screen, capped at 540x330 with a 6-pixel margin each side, and
     * centres it. Example: a 427x240 screen gives pw=415, ph=228, px=6, py=6, and a content area
     * with cw=415-96=319 and ch=228-48=180.
     */
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        pw = Math.min(field_146294_l - 12, 540);
        ph = Math.min(field_146295_m - 12, 330);
        px = (field_146294_l - pw) / 2;
        py = (field_146295_m - ph) / 2;
        sw = 80;
        cx = px + sw + 8;
        cy = py + 30;
        cw = pw - sw - 16;
        ch = ph - 30 - 18;

        // поля пересоздаются под размер окна, но черновики сохраняем
        // Init runs again on every resize and rebuilds the fields at new positions. Copy the
        // current text out first, or the drafts are lost.
        saveDrafts();
        fields.clear();
        int lw = listW();
        int dx = cx + lw + 8;
        int dw = cw - lw - 8;
        int fy = cy + 52;
        // The player tab splits its detail column so the reason field gets 64% of it and the
        // duration field the rest, minus a 4-pixel gap.
        int rw = (int) (dw * 0.64);
        field("reason", 0, dx, fy, rw, "Причина", 200);
        field("dur", 0, dx + rw + 4, fy, dw - rw - 4, "Срок: 30m 2h 7d", 20);

        // БАНЫ
        field("bnick", 1, cx, cy, 86, "Ник", 16);
        // Reason width leaves room on the right for the 62-wide duration field and the 64-wide ban
        // button drawn by drawBans at cx+cw-64.
        field("breason", 1, cx + 90, cy, cw - 90 - 64 - 4 - 66, "Причина", 200);
        field("bdur", 1, cx + cw - 64 - 4 - 62, cy, 62, "Срок", 20);

        // СЕРВЕР - две колонки
        int colW = (cw - 10) / 2;
        // Two equal columns with a 10-pixel gap; each row has a 70-pixel label area before its
        // field, matching the offsets drawServer uses for its labels and buttons.
        int lx = cx;
        int rx = cx + colW + 10;
        int lab = 70;
        field("rsec", 2, lx + lab, cy, 28, "60", 3);
        field("wlnick", 2, lx + lab, cy + 57, colW - lab - 50, "Ник", 16);
        field("maxp", 2, rx + lab, cy, colW - lab - 30, "20", 3);
        field("motd", 2, rx + lab, cy + 19, colW - lab - 30, "MOTD (цвета через &)", 120);
        field("vd", 2, rx + lab, cy + 38, colW - lab - 30, "8", 2);
        field("bc", 2, rx + lab, cy + 95, colW - lab - 30, "Текст объявления", 200);

        // Only seeds the restart delay when no draft exists yet, so a value typed earlier is not
        // replaced.
        if (!saved.containsKey("rsec")) {
            saved.put("rsec", "60");
        }
        // Restores every draft whose id still exists; field ids with no saved entry keep their
        // empty text.
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            if (saved.containsKey(e.getKey())) {
                e.getValue().func_146180_a(saved.get(e.getKey()));
            }
        }
        // Asks ScAdminMod for data at once instead of waiting for the first 40-tick refresh.
        ScAdminMod.request();
    }

    /**
     * A third of the content width, clamped to 110..150. Example: cw=444 gives 148, while cw=319
     * gives 106, which is raised to 110.
     */
    private int listW() {
        return Math.max(110, Math.min(150, cw / 3));
    }

    private void field(String id, int t, int x, int y, int w, String hint, int max) {
        // Ids run from 100 upward in creation order because the map is cleared first. The field
        // sits 4 pixels inside the given box, which drawField and the click test both rebuild as
        // x-4, y-4, w+8 and 16 high.
        GuiTextField f = new GuiTextField(fields.size() + 100, field_146289_q, x + 4, y + 4, w - 8, 10);
        f.func_146185_a(false);
        f.func_146203_f(max);
        f.func_146193_g(0xE6ECF5);
        fields.put(id, f);
        hints.put(id, hint);
        fieldTab.put(id, t);
    }

    private String fv(String id) {
        // Trimmed text, so a field with only spaces counts as empty for the enable checks and the
        // "forever" duration labels.
        return fields.get(id).func_146179_b().trim();
    }

    public void func_73876_c() {
        for (GuiTextField f : fields.values()) {
            f.func_146178_a();
        }
        // Refreshes every 40 ticks while open; the counter also drives every field's per-tick
        // update above.
        if (++ticks % 40 == 0) {
            ScAdminMod.request();
        }
        // Closes the screen on the first tick after ScAdminMod.isOp turns false.
        if (!ScAdminMod.isOp) {
            field_146297_k.func_147108_a(null);
        }
    }

    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        // Closing keeps the drafts too, for the next panel to restore in init.
        saveDrafts();
    }

    /**
     * Copies raw, untrimmed text for every field, including those on other tabs.
     */
    private void saveDrafts() {
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            saved.put(e.getKey(), e.getValue().func_146179_b());
        }
    }

    public boolean func_73868_f() {
        return false;
    }

    // ---------- примитивы ----------
    static void rrect(int x, int y, int w, int h, int c) {
        // Three fills give a box with its four corner pixels left out: a centre block inset by one
        // column on each side, plus left and right columns inset by one row top and bottom.
        func_73734_a(x + 1, y, x + w - 1, y + h, c);
        func_73734_a(x, y + 1, x + 1, y + h - 1, c);
        func_73734_a(x + w - 1, y + 1, x + w, y + h - 1, c);
    }

    private boolean hover(int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private Btn btn(int x, int y, int w, int h, String label, Runnable r) {
        return btn(x, y, w, h, label, C_BTN, C_BTN_H, true, r);
    }

    /**
     * Draws the button and registers it in btns in the same step, so a button exists for clicks
     * only if it was drawn last frame. Disabled buttons get the off colour, never a hover state,
     * and dim text.
     */
    private Btn btn(int x, int y, int w, int h, String label, int color, int hoverColor, boolean enabled, Runnable r) {
        Btn b = new Btn();
        b.x = x;
        b.y = y;
        b.w = w;
        b.h = h;
        b.label = label;
        b.color = color;
        b.hover = hoverColor;
        b.enabled = enabled;
        b.run = r;
        btns.add(b);
        // The hover underline and hover colour depend on enabled, so a disabled button never
        // appears clickable.
        boolean hv = enabled && hover(x, y, w, h);
        rrect(x, y, w, h, !enabled ? C_BTN_OFF : hv ? hoverColor : color);
        if (hv) {
            func_73734_a(x + 1, y + h - 1, x + w - 1, y + h, 0x60FFFFFF);
        }
        // The label is cut to the button width minus 4 and centred on the cut text, not on the
        // full label.
        String s = field_146289_q.func_78269_a(label, w - 4);
        field_146289_q.func_175063_a(s, x + (w - field_146289_q.func_78256_a(s)) / 2f, y + (h - 8) / 2f + 0.5f,
                enabled ? T_MAIN : T_DIM);
        return b;
    }

    /** Опасное действие: первый клик просит подтвердить, второй выполняет. */
    private void danger(int x, int y, int w, int h, String label, final String key, final Runnable r) {
        // armed is decided at draw time and captured by the lambda. Example: a first click at time
        // T sets confirmUntil=T+3000; a click at T+2500 runs the action and clears confirmKey,
        // while a click at T+3500 only arms it again.
        final boolean armed = key.equals(confirmKey) && System.currentTimeMillis() < confirmUntil;
        // Because the key normally includes the target name, arming "ban" for one player does not
        // arm it for another.
        btn(x, y, w, h, armed ? "Точно? Ещё раз" : label, armed ? C_RED_H : C_RED, C_RED_H, true, () -> {
            if (armed) {
                confirmKey = null;
                r.run();
            } else {
                confirmKey = key;
                confirmUntil = System.currentTimeMillis() + 3000;
            }
        });
    }

    /**
     * Green when on. The caller's action decides the new value, usually by sending the inverse of
     * on.
     */
    private Btn toggle(int x, int y, int w, int h, String label, boolean on, Runnable r) {
        return btn(x, y, w, h, label + (on ? ": ВКЛ" : ": ВЫКЛ"), on ? C_GREEN : C_BTN,
                on ? C_GREEN_H : C_BTN_H, true, r);
    }

    private void text(String s, int x, int y, int c) {
        field_146289_q.func_175063_a(s, x, y, c);
    }

    private void textTrim(String s, int x, int y, int w, int c) {
        text(field_146289_q.func_78269_a(s, w), x, y, c);
    }

    private void drawField(String id) {
        GuiTextField f = fields.get(id);
        int x = f.field_146209_f - 4;
        int y = f.field_146210_g - 4;
        int w = f.field_146218_h + 8;
        int h = 16;
        // The border turns to the accent colour while the field has focus; the inner fill is drawn
        // before the field's own text.
        rrect(x, y, w, h, f.func_146206_l() ? C_ACC : C_LINE);
        rrect(x + 1, y + 1, w - 2, h - 2, C_FIELD);
        f.func_146194_f();
        // The hint is shown only while the field is empty and unfocused, so it disappears as soon
        // as the user clicks in.
        if (f.func_146179_b().isEmpty() && !f.func_146206_l()) {
            textTrim(hints.get(id), f.field_146209_f, f.field_146210_g, f.field_146218_h, T_DIM);
        }
    }

    private static String s(JsonObject o, String k) {
        // Returns "" for a null object, a missing key or a JSON null, which lets callers compare
        // and concatenate without null checks.
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int i(JsonObject o, String k) {
        // Any failure, including a missing key (null element) or a non-numeric value, yields 0.
        // The l and b helpers below follow the same pattern with 0 and false.
        try {
            return o.get(k).getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long l(JsonObject o, String k) {
        try {
            return o.get(k).getAsLong();
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean b(JsonObject o, String k) {
        try {
            return o.get(k).getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    // ---------- отрисовка ----------
    @Override
    public void func_73863_a(int mx, int my, float pt) {
        // Paints back to front: dim overlay, frame, header, sidebar tabs, voice button, restart
        // notice, active tab, fields, then the result line. Buttons registered later win clicks
        // because the click loop runs backwards.
        mouseX = mx;
        mouseY = my;
        // Clearing here drops the previous frame's hit boxes, so buttons from a tab that is no
        // longer shown cannot be clicked.
        btns.clear();

        // фон-затемнение
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0x90000000);
        // окно
        rrect(px - 1, py - 1, pw + 2, ph + 2, C_LINE);
        rrect(px, py, pw, ph, C_BG);
        func_73734_a(px, py, px + sw, py + ph, C_SIDE);
        func_73734_a(px + sw, py, px + pw, py + 24, C_HEAD);
        func_73734_a(px + sw, py + 24, px + pw, py + 25, C_LINE);

        JsonObject st = ScAdminMod.state;
        // srv stays null until state arrives; every server-dependent block checks it.
        JsonObject srv = st != null ? st.getAsJsonObject("srv") : null;

        // логотип + сводка сервера
        text("\u2726 StarCraft", px + 8, py + 8, T_GOLD);
        text("Панель администратора", px + sw + 8, py + 8, T_MAIN);
        if (srv != null) {
            // The summary colour follows TPS: 18 or more is the normal grey, 14 to below 18 is
            // gold, and lower is red.
            double tps = srv.get("tps").getAsDouble();
            String info = "TPS " + tps + "   " + i(srv, "online") + "/" + i(srv, "maxp") + " игроков"
                    + "   RAM " + l(srv, "memUsed") + "/" + l(srv, "memMax") + " МБ";
            int iw = field_146289_q.func_78256_a(info);
            text(info, px + pw - iw - 8, py + 8, tps >= 18 ? T_SUB : tps >= 14 ? T_GOLD : T_BAD);
        } else {
            text("загрузка данных с сервера...", px + pw - 160, py + 8, T_SUB);
        }

        // боковое меню вкладок
        for (int t = 0; t < TABS.length; t++) {
            // Tab buttons are built by hand without btn, so they get their own selected and hover
            // colours; switching tabs resets scroll.
            final int tt = t;
            int y = py + 30 + t * 20;
            boolean sel = tab == t;
            boolean hv = hover(px + 4, y, sw - 8, 17);
            rrect(px + 4, y, sw - 8, 17, sel ? C_BTN : hv ? 0xFF16233D : C_SIDE);
            if (sel) {
                func_73734_a(px + 4, y + 2, px + 6, y + 15, C_ACC);
            }
            text(TABS[t], px + 12, y + 5, sel ? T_MAIN : T_SUB);
            Btn b = new Btn();
            b.x = px + 4;
            b.y = y;
            b.w = sw - 8;
            b.h = 17;
            b.enabled = true;
            b.run = () -> {
                tab = tt;
                scroll = 0;
            };
            btns.add(b);
        }

        // кнопка громкой связи под вкладками
        if (srv != null) {
            // A Boolean from the local voice plugin takes priority. Only when clientVoice returns
            // null does the server's "voice" flag decide the state.
            Boolean cv = clientVoice();
            boolean voice = cv != null ? cv : b(srv, "voice");
            int vy = py + 30 + TABS.length * 20 + 10;
            int vw = sw - 8;
            int vh = 34;
            boolean hv = hover(px + 4, vy, vw, vh);
            // вкл - тревожная пульсация
            boolean blink = voice && System.currentTimeMillis() / 600 % 2 == 0;
            // While voice is on, the border alternates between two colours every 600 ms, because
            // time/600 flips parity at that rate.
            rrect(px + 3, vy - 1, vw + 2, vh + 2, voice ? blink ? 0xFFFF5555 : C_RED_H : hv ? C_ACC : C_LINE);
            rrect(px + 4, vy, vw, vh, voice ? hv ? C_RED_H : C_RED : hv ? C_BTN_H : C_BTN);
            String l1 = "\u266B Громкая связь";
            String l2 = voice ? "\u25CF ВКЛЮЧЕНА" : "выключена";
            text(l1, px + 4 + (vw - field_146289_q.func_78256_a(l1)) / 2, vy + 6, T_MAIN);
            text(l2, px + 4 + (vw - field_146289_q.func_78256_a(l2)) / 2, vy + 19, voice ? 0xFFFFE0E0 : T_SUB);
            Btn b = new Btn();
            b.x = px + 4;
            b.y = vy;
            b.w = vw;
            b.h = vh;
            b.enabled = true;
            // Sends the opposite of the state shown when the frame was drawn, then asks for fresh
            // data.
            b.run = () -> {
                ScAdminMod.act("voice", "v", voice ? "0" : "1");
                ScAdminMod.request();
            };
            btns.add(b);
            if (hv) {
                String tip = voice
                        ? "Тебя слышит весь сервер. Нажми, чтобы выключить"
                        : "Нажми: тебя услышат все игроки на сервере";
                int tw = field_146289_q.func_78256_a(tip);
                func_73734_a(mouseX + 8, mouseY - 14, mouseX + 14 + tw, mouseY - 2, 0xF0000000);
                text(tip, mouseX + 11, mouseY - 12, T_MAIN);
            }
        }

        // A restartIn of 0 or more means a restart is counting down; a negative value, or 0 from a
        // missing key, is handled by this test.
        if (srv != null && i(srv, "restartIn") >= 0) {
            text("Рестарт", px + 10, py + ph - 40, T_BAD);
            text("через " + i(srv, "restartIn") + " с", px + 10, py + ph - 30, T_BAD);
        }
        text("Tab/Esc - закрыть", px + 6, py + ph - 12, T_DIM);

        // Tab content and fields are drawn only once state exists; before that only the waiting
        // text is shown.
        if (st == null) {
            text("Ждём ответ сервера...", cx, cy + 10, T_SUB);
        } else {
            switch (tab) {
                case 0:
                    drawPlayers(st);
                    break;
                case 1:
                    drawBans();
                    break;
                case 2:
                    drawServer(srv);
                    break;
                case 3:
                    drawWorlds(st);
                    break;
                default:
                    drawLog();
                    break;
            }
        }

        // Fields are drawn after the tab content so they sit above any rows or buttons beneath
        // them.
        for (String id : fields.keySet()) {
            if (fieldTab.get(id) == tab && st != null) {
                drawField(id);
            }
        }

        // сообщение о результате последнего действия
        long age = System.currentTimeMillis() - ScAdminMod.resTime;
        // The result line is shown for 8 seconds after ScAdminMod.resTime and only when the
        // message is non-empty.
        if (age < 8000 && !ScAdminMod.resMsg.isEmpty()) {
            // Alpha stays at 255 for 6 s, then falls linearly; at age 7000 it is
            // 255*1000/2000=127. The colour's own alpha is masked off and replaced, and nothing is
            // drawn once alpha is 8 or less.
            int a = age > 6000 ? (int) (255 * (8000 - age) / 2000) : 255;
            int c = (ScAdminMod.resOk ? T_OK : T_BAD) & 0x00FFFFFF;
            if (a > 8) {
                textTrim(ScAdminMod.resMsg, cx, py + ph - 13, cw, (a << 24) | c);
            }
        }

        super.func_73863_a(mx, my, pt);
    }

    /** Состояние громкой связи голосового плагина на этом клиенте
     * (ClientProxy.broadcastOn) - null, если плагин не установлен. */
    private static Field voiceField;
    /**
     * voiceLookup makes the reflective lookup happen only once per game session; after any failure
     * voiceField stays null and every later call returns null at once.
     */
    private static boolean voiceLookup;

    static Boolean clientVoice() {
        try {
            if (!voiceLookup) {
                voiceLookup = true;
                voiceField = Class.forName("starcraft.voice.client.ClientProxy").getDeclaredField("broadcastOn");
                voiceField.setAccessible(true);
            }
            if (voiceField == null) {
                return null;
            }
            // Only a static field is read. An instance field, or a value that is not a Boolean,
            // gives null, the same as a missing plugin.
            Object v = Modifier.isStatic(voiceField.getModifiers()) ? voiceField.get(null) : null;
            return v instanceof Boolean ? (Boolean) v : null;
        } catch (Throwable t) {
            voiceField = null;
            return null;
        }
    }

    // ---------- вкладка: Игроки ----------
    private void drawPlayers(JsonObject st) {
        // Left column lists players in 20-pixel rows; the right column shows the selected player's
        // profile and an action grid.
        JsonArray pl = ScAdminMod.arr(st, "players");
        int lw = listW();
        int rowH = 20;
        rrect(cx, cy, lw, ch, 0x40000000);
        int visible = (ch - 4) / rowH;
        // Clamps scroll so the last page is still full. Example: ch=282 gives 13 visible rows;
        // with 20 players, scroll stays within 0..7.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, pl.size() - visible)));

        JsonObject sel = null;
        // The loop has no break, so if several entries share the name, the last one wins.
        for (JsonElement el : pl) {
            if (s(el.getAsJsonObject(), "n").equals(selPlayer)) {
                sel = el.getAsJsonObject();
            }
        }
        if (sel == null && pl.size() > 0) {
            sel = pl.get(0).getAsJsonObject();
            selPlayer = s(sel, "n");
        }

        // Draws only the rows in the scroll window; each row also registers a click target that
        // selects that player by name.
        for (int k = 0; k < visible && k + scroll < pl.size(); k++) {
            final JsonObject p = pl.get(k + scroll).getAsJsonObject();
            int y = cy + 2 + k * rowH;
            final String n = s(p, "n");
            boolean isSel = n.equals(selPlayer);
            if (isSel || hover(cx + 2, y, lw - 4, rowH - 2)) {
                rrect(cx + 2, y, lw - 4, rowH - 2, isSel ? C_ROW_SEL : C_ROW);
            }

            NetworkPlayerInfo info = null;
            // Looks up tab-list info first by UUID, then by name. Parse errors such as an empty
            // "u" are ignored, and info stays null when both lookups fail.
            try {
                info = field_146297_k.func_147114_u().func_175102_a(UUID.fromString(s(p, "u")));
            } catch (Exception e) {
            }
            if (info == null) {
                try {
                    info = field_146297_k.func_147114_u().func_175104_a(n);
                } catch (Exception e) {
                }
            }
            drawHead(info, cx + 5, y + 3);

            // The name gets a gold colour code when "op" is set; the widths leave space on the
            // right for the ping text.
            textTrim((b(p, "op") ? "\u00A76" : "") + n, cx + 21, y + 1, lw - 60, T_MAIN);
            textTrim(s(p, "wn"), cx + 21, y + 10, lw - 30, T_SUB);
            // Without tab-list info the ping shows "?" in dim text; otherwise below 150 ms is
            // green, below 300 ms gold, and the rest red.
            int ping = info != null ? info.func_178853_c() : -1;
            String ps = ping < 0 ? "?" : ping + "мс";
            text(ps, cx + lw - 6 - field_146289_q.func_78256_a(ps), y + 1,
                    ping < 0 ? T_DIM : ping < 150 ? T_OK : ping < 300 ? T_GOLD : T_BAD);

            Btn b = new Btn();
            b.x = cx + 2;
            b.y = y;
            b.w = lw - 4;
            b.h = rowH - 2;
            b.enabled = true;
            b.run = () -> selPlayer = n;
            btns.add(b);
        }
        if (pl.size() == 0) {
            text("Никого нет в сети", cx + 6, cy + 6, T_SUB);
        }

        int dx = cx + lw + 8;
        int dw = cw - lw - 8;
        if (sel == null) {
            return;
        }

        final String n = s(sel, "n");
        // self compares the selected name with the local player's name and disables actions that
        // would target yourself.
        boolean self = field_146297_k.field_71439_g != null
                && n.equals(field_146297_k.field_71439_g.func_70005_c_());

        // заголовок профиля
        text("\u00A7l" + n + (b(sel, "op") ? "  \u00A76[OP]" : "") + (self ? "  \u00A77(вы)" : ""), dx, cy, T_MAIN);
        String[] gms = {"Выживание", "Творческий", "Приключение", "Наблюдатель"};
        int gm = i(sel, "gm");
        // Game mode indices 0..3 map to the labels; any other value, including 0 from a missing
        // key, is labelled by this range check.
        textTrim(s(sel, "wn") + "  \u2022  " + s(sel, "pos") + "  \u2022  " + (gm >= 0 && gm < 4 ? gms[gm] : "?"),
                dx, cy + 12, dw, T_SUB);
        textTrim("\u2764 " + i(sel, "hp") + "/" + i(sel, "mhp") + "   \u2615 " + i(sel, "food") + "/20   "
                        + "Ур. " + i(sel, "lvl") + "   IP " + s(sel, "ip"),
                dx, cy + 22, dw, T_SUB);
        // mute 0 means not muted, a positive value is an end time in epoch milliseconds formatted
        // as day.month hours:minutes, and a negative value means forever.
        final long mute = l(sel, "mute");
        StringBuilder stt = new StringBuilder();
        if (mute != 0) {
            stt.append("\u00A7cМут").append(mute > 0 ? " до " + new SimpleDateFormat("dd.MM HH:mm").format(new Date(mute))
                    : " навсегда").append("  ");
        }
        if (b(sel, "frz")) {
            stt.append("\u00A7bЗаморожен  ");
        }
        if (i(sel, "warns") > 0) {
            stt.append("\u00A7eПредупреждений: ").append(i(sel, "warns"));
        }
        if (stt.length() == 0) {
            stt.append("\u00A7aНарушений нет");
        }
        textTrim(stt.toString(), dx, cy + 33, dw, T_MAIN);

        // сетка действий над игроком
        int by = cy + 72;
        // Grid of 3 columns. Button height drops from 15 to 13 when ch is 230 or less. Example:
        // dw=290 gives bw=(290-6)/3=94.
        int cols = 3;
        int gap = 3;
        int bh = ch > 230 ? 15 : 13;
        int bw = (dw - gap * (cols - 1)) / cols;
        // Reason and duration are read at draw time and captured by every action, so a click sends
        // the text as it was on the last frame.
        final String r = fv("reason");
        final String d = fv("dur");
        final boolean muted = mute != 0;
        final boolean frz = b(sel, "frz");
        final boolean op = b(sel, "op");

        // Maps a column and row to pixel coordinates; entry q goes to column q%3 and row q/3, so
        // entry 7 lands at column 1, row 2.
        BiFunction<Integer, Integer, int[]> pos
                = (c, rr) -> new int[]{dx + c * (bw + gap), by + rr * (bh + gap)};

        // Each row is label, action name, whether a double-click confirmation is needed, and
        // whether the button is enabled. Freeze stays enabled for yourself only to undo a freeze,
        // and you cannot remove your own OP.
        Object[][] list = {
                {"Кикнуть", "kick", false, true},
                {d.isEmpty() ? "Бан навсегда" : "Бан на " + d, "ban", true, !self},
                {"Бан по IP", "banip", true, !self},
                {muted ? "Снять мут" : d.isEmpty() ? "Мут навсегда" : "Мут на " + d, muted ? "unmute" : "mute", false, true},
                {"Предупредить", "warn", false, true},
                {"Снять предупр.", "clearwarns", false, i(sel, "warns") > 0},
                {"ТП к игроку", "tpto", false, !self},
                {"ТП к себе", "tphere", false, !self},
                {frz ? "Разморозить" : "Заморозить", frz ? "unfreeze" : "freeze", false, !self || frz},
                {"Выживание", "gm0", false, gm != 0},
                {"Творческий", "gm1", false, gm != 1},
                {"Наблюдатель", "gm3", false, gm != 3},
                {"Вылечить", "heal", false, true},
                {"Накормить", "feed", false, true},
                {"Приключение", "gm2", false, gm != 2},
                {"Инвентарь", "inv", false, !self},
                {"Эндер-сундук", "ender", false, true},
                {op ? "Снять OP" : "Выдать OP", op ? "deop" : "op", true, !self || !op},
        };
        for (int q = 0; q < list.length; q++) {
            final String label = (String) list[q][0];
            final String a = (String) list[q][1];
            final boolean dang = (Boolean) list[q][2];
            final boolean en = (Boolean) list[q][3];
            int[] p = pos.apply(q % cols, q / cols);
            // Stops at the first button whose bottom would pass the content area, so on short
            // screens the trailing actions are not drawn.
            if (p[1] + bh > cy + ch) {
                break;
            }
            final Runnable run = () -> {
                // Game mode entries send action "gm" with the trailing digit, so "gm3" sends m=3;
                // every other action sends its own name with the player, reason and duration.
                if (a.startsWith("gm")) {
                    ScAdminMod.act("gm", "p", n, "m", a.substring(2));
                } else {
                    ScAdminMod.act(a, "p", n, "r", r, "d", d);
                }
            };
            if (!en) {
                btn(p[0], p[1], bw, bh, label, C_BTN, C_BTN_H, false, null);
            } else if (dang) {
                // The confirmation key combines the action and the player name, such as
                // "ban:Name".
                danger(p[0], p[1], bw, bh, label, a + ":" + n, run);
            } else {
                btn(p[0], p[1], bw, bh, label, run);
            }
        }
    }

    /**
     * Голова игрока из его скина: лицо (8,8,8,8) + слой шляпы (40,8,8,8).
     */
    private void drawHead(NetworkPlayerInfo info, int x, int y) {
        // Falls back to the default steve texture when there is no tab-list info.
        ResourceLocation skin = info != null ? info.func_178837_g() : new ResourceLocation("textures/entity/steve.png");
        field_146297_k.func_110434_K().func_110577_a(skin);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179147_l();
        // Takes the 8x8 area at (8,8) of a 64x64 texture and draws it scaled to 12x12, then draws
        // the hat layer from (40,8) over it.
        Gui.func_152125_a(x, y, 8, 8, 8, 8, 12, 12, 64, 64);
        Gui.func_152125_a(x, y, 40, 8, 8, 8, 12, 12, 64, 64);
    }

    // ---------- вкладка: Баны ----------
    private void drawBans() {
        // A single row of inputs and a ban button sits above a scrollable table of bans, where
        // each row has an unban button.
        final JsonObject bn = ScAdminMod.bans;
        final String nick = fv("bnick");
        final String r = fv("breason");
        final String d = fv("bdur");

        // The confirmation key includes the typed nick, so editing the nick after arming requires
        // a new first click. After a ban, only the nick field is cleared.
        danger(cx + cw - 64, cy, 64, 16, "Забанить", "banoff:" + nick, () -> {
            ScAdminMod.act("ban", "p", nick, "r", r, "d", d);
            fields.get("bnick").func_146180_a("");
        });
        text("Срок: пусто = навсегда, 30m / 2h / 7d. Ник можно вводить и для тех, кого нет в сети.", cx, cy + 20, T_DIM);

        final JsonArray list = ScAdminMod.arr(bn, "list");
        int top = cy + 32;
        int rowH = 16;
        func_73734_a(cx, top, cx + cw, top + 12, C_HEAD);
        // Four column starts; the last two are measured from the right edge, so reason gets
        // whatever width is left between nick and expiry.
        int c1 = cx + 4, c2 = cx + 92, c3 = cx + cw - 64 - 150, c4 = cx + cw - 64 - 70;
        text("Ник / IP", c1, top + 2, T_SUB);
        text("Причина", c2, top + 2, T_SUB);
        text("До", c3, top + 2, T_SUB);
        text("Кто", c4, top + 2, T_SUB);
        // Rows fit between the 12-pixel header and the bottom of the content area. Example: ch=282
        // gives (282-32-14)/16 = 14 rows.
        int visible = (cy + ch - top - 14) / rowH;
        scroll = Math.max(0, Math.min(scroll, Math.max(0, list.size() - visible)));
        for (int k = 0; k < visible && k + scroll < list.size(); k++) {
            final JsonObject e = list.get(k + scroll).getAsJsonObject();
            int y = top + 14 + k * rowH;
            // Striping uses the on-screen index k, so the stripes stay in place while the list
            // scrolls under them.
            if (k % 2 == 0) {
                func_73734_a(cx, y - 1, cx + cw, y + rowH - 1, 0x18FFFFFF);
            }
            final String n = s(e, "n");
            textTrim(n, c1, y + 3, c2 - c1 - 4, T_MAIN);
            textTrim(s(e, "r"), c2, y + 3, c3 - c2 - 4, T_SUB);
            textTrim(s(e, "exp"), c3, y + 3, c4 - c3 - 4, T_SUB);
            textTrim(s(e, "by"), c4, y + 3, cx + cw - 66 - c4, T_DIM);
            btn(cx + cw - 62, y, 62, rowH - 2, "Разбанить", C_GREEN, C_GREEN_H, true,
                    () -> ScAdminMod.act("unban", "p", n));
        }
        if (list.size() == 0) {
            text("Банов нет", cx + 4, top + 16, T_SUB);
        } else if (bn != null && i(bn, "total") > list.size()) {
            text("Показаны последние " + list.size() + " из " + i(bn, "total"), cx + 4, cy + ch - 10, T_DIM);
        }
    }

    // ---------- вкладка: Сервер ----------
    private void drawServer(final JsonObject srv) {
        // Left column holds restart, save, whitelist and the lists; right column holds settings
        // fields, difficulty, PvP and the broadcast.
        if (srv == null) {
            return;
        }
        // Fills the settings fields from live values once per panel, and only where the field or
        // its restored draft is empty. MOTD colour codes are shown with & instead of the section
        // sign.
        if (!filledServerFields) {
            filledServerFields = true;
            if (fv("maxp").isEmpty()) {
                fields.get("maxp").func_146180_a(String.valueOf(i(srv, "maxp")));
            }
            if (fv("motd").isEmpty()) {
                fields.get("motd").func_146180_a(s(srv, "motd").replace('\u00A7', '&'));
            }
            if (fv("vd").isEmpty()) {
                fields.get("vd").func_146180_a(s(srv, "vd"));
            }
        }
        int colW = (cw - 10) / 2;
        int lx = cx;
        int rx = cx + colW + 10;
        int lab = 70;
        int rh = 19;

        text("Перезапуск", lx, cy + 4, T_SUB);
        // While a countdown is running, the slot holds a cancel button; otherwise it holds a
        // confirmed restart that sends the typed delay, or "60" when the field is empty.
        boolean rs = i(srv, "restartIn") >= 0;
        if (rs) {
            btn(lx + lab + 32, cy, colW - lab - 32, 16, "Отменить (" + i(srv, "restartIn") + " с)", C_GREEN, C_GREEN_H, true,
                    () -> ScAdminMod.act("cancelrestart"));
        } else {
            danger(lx + lab + 32, cy, colW - lab - 32, 16, "Перезапустить", "restart",
                    () -> ScAdminMod.act("restart", "s", fv("rsec").isEmpty() ? "60" : fv("rsec")));
        }
        text("Мир", lx, cy + rh + 4, T_SUB);
        btn(lx + lab, cy + rh, colW - lab, 16, "Сохранить мир", () -> ScAdminMod.act("save"));

        boolean wl = b(srv, "wl");
        text("Белый список", lx, cy + 2 * rh + 4, T_SUB);
        toggle(lx + lab, cy + 2 * rh, colW - lab, 16, "Белый список", wl, () -> ScAdminMod.act("wl", "v", wl ? "0" : "1"));

        text("Ник", lx, cy + 3 * rh + 4, T_SUB);
        String wn = fv("wlnick");
        // Add and remove are disabled while the nick field is empty; each clears the field after
        // sending.
        btn(lx + colW - 46, cy + 3 * rh, 22, 16, "+", C_GREEN, C_GREEN_H, !wn.isEmpty(), () -> {
            ScAdminMod.act("wladd", "p", wn);
            fields.get("wlnick").func_146180_a("");
        });
        btn(lx + colW - 22, cy + 3 * rh, 22, 16, "−", C_RED, C_RED_H, !wn.isEmpty(), () -> {
            ScAdminMod.act("wlrem", "p", wn);
            fields.get("wlnick").func_146180_a("");
        });
        int y = cy + 4 * rh + 2;
        // wrapList returns the next free y, so the operator list and the uptime line flow below
        // however many lines the whitelist took.
        y = wrapList("В белом списке: ", ScAdminMod.arr(srv, "wlist"), lx, y, colW, "пусто");
        y = wrapList("Операторы: ", ScAdminMod.arr(srv, "ops"), lx, y + 4, colW, "нет");
        long up = l(srv, "uptime");
        // Uptime is treated as seconds: 7384 shows as 2 h 3 min.
        text("Аптайм: " + (up / 3600) + " ч " + (up % 3600 / 60) + " мин", lx, y + 6, T_DIM);

        text("Макс. игроков", rx, cy + 4, T_SUB);
        btn(rx + colW - 26, cy, 26, 16, "OK", () -> ScAdminMod.act("maxp", "v", fv("maxp")));
        text("MOTD", rx, cy + rh + 4, T_SUB);
        btn(rx + colW - 26, cy + rh, 26, 16, "OK", () -> ScAdminMod.act("motd", "v", fv("motd")));
        text("Прорисовка", rx, cy + 2 * rh + 4, T_SUB);
        btn(rx + colW - 26, cy + 2 * rh, 26, 16, "OK", () -> ScAdminMod.act("vd", "v", fv("vd")));
        text("Сложность", rx, cy + 3 * rh + 4, T_SUB);
        String[] dn = {"Мирн.", "Лёгк.", "Норм.", "Сложн."};
        int diff = i(srv, "diff");
        // Four difficulty buttons share the width after the label with 2-pixel gaps; the button
        // whose index equals "diff" is shown green.
        int dbw = (colW - lab - 6) / 4;
        for (int q = 0; q < 4; q++) {
            final int qq = q;
            btn(rx + lab + q * (dbw + 2), cy + 3 * rh, dbw, 16, dn[q], q == diff ? C_GREEN : C_BTN, q == diff ? C_GREEN_H : C_BTN_H,
                    true, () -> ScAdminMod.act("diff", "v", String.valueOf(qq)));
        }
        boolean pvp = b(srv, "pvp");
        text("PvP", rx, cy + 4 * rh + 4, T_SUB);
        toggle(rx + lab, cy + 4 * rh, colW - lab, 16, "PvP", pvp, () -> ScAdminMod.act("pvp", "v", pvp ? "0" : "1"));

        text("Объявление", rx, cy + 5 * rh + 4, T_SUB);
        String bc = fv("bc");
        btn(rx + colW - 26, cy + 5 * rh, 26, 16, "➤", C_BTN, C_BTN_H, !bc.isEmpty(), () -> {
            ScAdminMod.act("bc", "v", bc);
            fields.get("bc").func_146180_a("");
        });

        // примечания по настройкам
        int ny = cy + 6 * rh + 4;
        text("MOTD и лимит игроков действуют сразу.", rx, ny, T_DIM);
        text("Прорисовка - после перезапуска.", rx, ny + 10, T_DIM);
        text("Рестарт: старт.bat поднимет сервер сам.", rx, ny + 20, T_DIM);
    }

    /**
     * Joins the array into one comma-separated string after a grey title, wraps it to width w, and
     * draws at most 4 lines of 10 pixels. It returns y plus the height used, so an empty list
     * still takes one line with the placeholder text.
     */
    private int wrapList(String title, JsonArray a, int x, int y, int w, String empty) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(e.getAsString());
        }
        String all = "\u00A77" + title + "\u00A7f" + (sb.length() == 0 ? empty : sb.toString());
        List<String> lines = field_146289_q.func_78271_c(all, w);
        for (int q = 0; q < lines.size() && q < 4; q++) {
            text(lines.get(q), x, y + q * 10, T_MAIN);
        }
        return y + Math.min(4, lines.size()) * 10;
    }

    // ---------- вкладка: Миры ----------
    private void drawWorlds(JsonObject st) {
        // Same list and selection pattern as the player tab, here keyed by world "n", with
        // details, time and weather buttons, and rule toggles on the right.
        final JsonArray ws = ScAdminMod.arr(st, "worlds");
        int lw = listW();
        int rowH = 20;
        rrect(cx, cy, lw, ch, 0x40000000);
        int visible = (ch - 4) / rowH;
        scroll = Math.max(0, Math.min(scroll, Math.max(0, ws.size() - visible)));

        JsonObject sel = null;
        for (JsonElement el : ws) {
            if (s(el.getAsJsonObject(), "n").equals(selWorld)) {
                sel = el.getAsJsonObject();
            }
        }
        if (sel == null && ws.size() > 0) {
            sel = ws.get(0).getAsJsonObject();
            selWorld = s(sel, "n");
        }
        for (int k = 0; k < visible && k + scroll < ws.size(); k++) {
            final JsonObject w = ws.get(k + scroll).getAsJsonObject();
            int y = cy + 2 + k * rowH;
            final String n = s(w, "n");
            boolean isSel = n.equals(selWorld);
            if (isSel || hover(cx + 2, y, lw - 4, rowH - 2)) {
                rrect(cx + 2, y, lw - 4, rowH - 2, isSel ? C_ROW_SEL : C_ROW);
            }
            textTrim(s(w, "wn"), cx + 6, y + 1, lw - 30, T_MAIN);
            textTrim(n + "  \u2022  чанков " + i(w, "ch"), cx + 6, y + 10, lw - 10, T_DIM);
            String pc = i(w, "pl") + "\u263A";
            text(pc, cx + lw - 6 - field_146289_q.func_78256_a(pc), y + 1, i(w, "pl") > 0 ? T_OK : T_DIM);

            Btn b = new Btn();
            b.x = cx + 2;
            b.y = y;
            b.w = lw - 4;
            b.h = rowH - 2;
            b.enabled = true;
            b.run = () -> selWorld = n;
            btns.add(b);
        }
        if (sel == null) {
            return;
        }

        int dx = cx + lw + 8;
        int dw = cw - lw - 8;
        final String n = s(sel, "n");
        long t = l(sel, "time");
        // Converts ticks into a clock where tick 0 is 06:00. Example: t=18000 gives (18+6)%24 =
        // 00:00, and t=6500 gives 12:30. The raw tick value is shown next to the clock.
        int hh = (int) ((t / 1000 + 6) % 24);
        int mm = (int) (t % 1000 * 60 / 1000);
        text("\u00A7l" + s(sel, "wn") + "\u00A7r\u00A77  (" + n + ")", dx, cy, T_MAIN);
        String weather = b(sel, "thunder") ? "гроза" : b(sel, "storm") ? "дождь" : "ясно";
        textTrim("Время " + String.format("%02d:%02d", hh, mm) + " (" + t + ")" + "  \u2022  погода: " + weather,
                dx, cy + 12, dw, T_SUB);
        textTrim("Игроков " + i(sel, "pl") + "  \u2022  чанков " + i(sel, "ch") + "  \u2022  сущностей " + i(sel, "ent"),
                dx, cy + 22, dw, T_SUB);

        int y = cy + 38;
        int gap = 3;
        int bw4 = (dw - 3 * gap) / 4;
        text("Время", dx, y, T_SUB);
        // Preset tick values sent as strings with the world name.
        String[][] times = {{"Утро", "0"}, {"День", "6000"}, {"Вечер", "12000"}, {"Ночь", "18000"}};
        for (int q = 0; q < 4; q++) {
            final String v = times[q][1];
            btn(dx + q * (bw4 + gap), y + 10, bw4, 15, times[q][0], () -> ScAdminMod.act("time", "w", n, "v", v));
        }
        y += 30;
        text("Погода", dx, y, T_SUB);
        int bw3 = (dw - 2 * gap) / 3;
        String[][] wt = {{"Ясно", "clear"}, {"Дождь", "rain"}, {"Гроза", "thunder"}};
        for (int q = 0; q < 3; q++) {
            final String v = wt[q][1];
            btn(dx + q * (bw3 + gap), y + 10, bw3, 15, wt[q][0], () -> ScAdminMod.act("weather", "w", n, "v", v));
        }
        y += 30;
        text("Правила мира", dx, y, T_SUB);
        final JsonObject rules = sel.getAsJsonObject("rules");
        String[][] rn = {
                {"doDaylightCycle", "Смена дня"}, {"doWeatherCycle", "Смена погоды"},
                {"keepInventory", "Сохр. инвентарь"}, {"mobGriefing", "Мобы ломают"},
                {"doMobSpawning", "Спавн мобов"}, {"doFireTick", "Огонь растёт"},
                {"naturalRegeneration", "Регенерация"}, {"showDeathMessages", "Сообщ. о смерти"},
                {"announceAdvancements", "Достижения"},
        };
        int bw2 = (dw - gap) / 2;
        for (int q = 0; q < rn.length; q++) {
            final String key = rn[q][0];
            // A rule counts as on only when its string value is exactly "true"; a missing rules
            // object reads as off through s.
            boolean on = "true".equals(s(rules, key));
            int bx = dx + (q % 2) * (bw2 + gap);
            int byy = y + 10 + (q / 2) * 17;
            // Rule toggles fill two columns with 17-pixel rows and stop at the first one that
            // would overflow the content area.
            if (byy + 15 > cy + ch) {
                break;
            }
            toggle(bx, byy, bw2, 15, rn[q][1], on, () -> ScAdminMod.act("rule", "w", n, "k", key, "v", on ? "false" : "true"));
        }
    }

    // ---------- вкладка: Журнал ----------
    private void drawLog() {
        // Shows the newest lines by default: scroll counts rows back from the end of the list.
        final List<String> lines = ScAdminMod.log;
        text("Действия администрации (новые снизу). Полный журнал: plugins/StarCraftAdmin/actions.log", cx, cy, T_DIM);
        int top = cy + 14;
        int rowH = 10;
        int visible = (ch - 16) / rowH;
        int max = Math.max(0, lines.size() - visible);
        scroll = Math.max(0, Math.min(scroll, max));
        int start = max - scroll;
        for (int k = 0; k < visible && start + k < lines.size(); k++) {
            if (start + k < 0) {
                continue;
            }
            String ln = lines.get(start + k);
            // Text before the first double space is drawn dim at the left, and the rest starts 82
            // pixels in; a line with no such split is drawn whole.
            int sp = ln.indexOf("  ");
            if (sp > 0) {
                text(ln.substring(0, sp), cx, top + k * rowH, T_DIM);
                textTrim(ln.substring(sp + 2), cx + 82, top + k * rowH, cw - 82, T_MAIN);
            } else {
                textTrim(ln, cx, top + k * rowH, cw, T_MAIN);
            }
        }
        if (lines.isEmpty()) {
            text("Пока пусто", cx, top, T_SUB);
        }
    }

    // ---------- ввод ----------
    @Override
    protected void func_73864_a(int mx, int my, int button) throws IOException {
        // клик по полю ввода фокусирует его и не проваливается в кнопки
        boolean anyField = false;
        // Fields on other tabs always lose focus, and a field on this tab takes focus exactly when
        // the click lands inside its 16-pixel box.
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            if (fieldTab.get(e.getKey()) != tab) {
                e.getValue().func_146195_b(false);
                continue;
            }
            GuiTextField f = e.getValue();
            boolean in = mx >= f.field_146209_f - 4 && mx < f.field_146209_f + f.field_146218_h + 4
                    && my >= f.field_146210_g - 4 && my < f.field_146210_g + 12;
            f.func_146195_b(in);
            if (in) {
                f.func_146192_a(mx, my, button);
                anyField = true;
            }
        }
        // A click on a field, or with any button other than the left one, never triggers a panel
        // button.
        if (anyField || button != 0) {
            return;
        }
        // Searches from the last registered button so the one drawn on top wins; disabled buttons
        // and those without an action are skipped, and only one action runs per click.
        for (int q = btns.size() - 1; q >= 0; q--) {
            Btn b = btns.get(q);
            if (b.enabled && b.run != null && mx >= b.x && mx < b.x + b.w && my >= b.y && my < b.y + b.h) {
                field_146297_k.func_147118_V()
                        .func_147682_a(PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1.0F));
                b.run.run();
                return;
            }
        }
    }

    /**
     * While a field is focused, Enter and Tab only drop focus and every other key goes to that
     * field. With no focus, Tab or either of two key bindings from the game settings closes the
     * screen.
     */
    @Override
    protected void func_73869_a(char c, int key) throws IOException {
        // Escape first drops field focus and closes the screen only when no field is focused.
        GuiTextField focused = null;
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            if (fieldTab.get(e.getKey()) == tab && e.getValue().func_146206_l()) {
                focused = e.getValue();
            }
        }
        if (key == Keyboard.KEY_ESCAPE) {
            if (focused != null) {
                focused.func_146195_b(false);
            } else {
                field_146297_k.func_147108_a(null);
            }
            return;
        }
        if (focused != null) {
            if (key == Keyboard.KEY_RETURN || key == Keyboard.KEY_TAB) {
                focused.func_146195_b(false);
            } else {
                focused.func_146201_a(c, key);
            }
            return;
        }
        if (key == Keyboard.KEY_TAB || key == field_146297_k.field_71474_y.field_74321_H.func_151463_i()
                || key == field_146297_k.field_71474_y.field_151445_Q.func_151463_i()) {
            field_146297_k.func_147108_a(null);
        }
    }

    /**
     * The log tab moves 3 lines per wheel step in the opposite direction, because its scroll
     * counts back from the newest line; other tabs move one row. The draw methods clamp the
     * result.
     */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int d = Mouse.getEventDWheel();
        if (d != 0) {
            scroll += tab == 4 ? (d > 0 ? 3 : -3) : (d > 0 ? -1 : 1);
        }
    }

    /**
     * Hit box plus action for one clickable area, rebuilt every frame by the draw code; the click
     * handler reads only the box, enabled and run.
     */
    static class Btn {
        int x, y, w, h, color, hover;
        String label;
        boolean enabled;
        Runnable run;
    }
}
