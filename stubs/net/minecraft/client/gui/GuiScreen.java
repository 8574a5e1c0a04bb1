// Stand-in for Minecraft 1.12.2's GuiScreen: its size, client and font are set on resize.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    /** mc */
    public Minecraft field_146297_k;
    /** width, height */
    public int field_146294_l, field_146295_m;
    /** fontRenderer */
    protected FontRenderer field_146289_q;

    /** setWorldAndResolution */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {}

    public void func_73876_c() {}

    public void func_146281_b() {}

    public boolean func_73868_f() { return true; }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {}

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {}

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    /** handleMouseInput: the stand-in has no mouse events to hand on. */
    public void func_146274_d() throws IOException {}
}
