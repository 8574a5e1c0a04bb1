// Stand-in for Minecraft 1.12.2's GameSettings: the keys and flags the project reads; saving writes the
// key codes to options.txt in the game folder.
package net.minecraft.client.settings;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import net.minecraft.client.Minecraft;

public class GameSettings {
    private final Minecraft mc;
    /** keyBindPlayerList (Tab) */
    public KeyBinding field_74321_H = new KeyBinding("key.playerlist", 15, "key.categories.multiplayer");
    /** keyBindInventory (E) */
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    /** hideGUI */
    public boolean field_74319_N;
    /** guiScale, 0 = auto */
    public int field_74335_Z;

    public GameSettings(Minecraft mc) { this.mc = mc; }

    /** saveOptions */
    public void func_74303_b() {
        File file = new File(mc.field_71412_D, "options.txt");
        file.getParentFile().mkdirs();
        try (PrintWriter w = new PrintWriter(file, "UTF-8")) {
            w.println("guiScale:" + field_74335_Z);
            for (KeyBinding k : KeyBinding.KEYBIND_ARRAY) w.println("key_" + k.func_151464_g() + ":" + k.func_151463_i());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
