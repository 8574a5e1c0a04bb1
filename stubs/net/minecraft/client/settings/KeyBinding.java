// Stand-in for Minecraft 1.12.2's KeyBinding: a named key with a code and pending presses.
package net.minecraft.client.settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyBinding {
    static final List<KeyBinding> KEYBIND_ARRAY = new CopyOnWriteArrayList<>();

    private final String description;
    private int keyCode;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        KEYBIND_ARRAY.add(this);
    }

    /** onTick: a key went down. */
    public static void func_74507_a(int keyCode) {
        if (keyCode == 0) return;
        for (KeyBinding k : KEYBIND_ARRAY) {
            if (k.keyCode == keyCode) ++k.pressTime;
        }
    }

    /** resetKeyBindingArrayAndHash: key codes are looked up as they are now, so there is no hash to rebuild. */
    public static void func_74508_b() {}

    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        --pressTime;
        return true;
    }

    public String func_151464_g() { return description; }

    public int func_151463_i() { return keyCode; }

    public void func_151462_b(int keyCode) { this.keyCode = keyCode; }
}
