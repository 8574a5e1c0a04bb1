// Stand-in for Minecraft 1.12.2's GuiTextField: text with a length limit, focus, typed characters and
// backspace, typing at the end. Drawing draws its text.
package net.minecraft.client.gui;

public class GuiTextField {
    /** x, y, width, height */
    public int field_146209_f, field_146210_g, field_146218_h, field_146219_i;
    private final FontRenderer font;
    private String text = "";
    private int maxStringLength = 32;
    private boolean focused;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        field_146209_f = x;
        field_146210_g = y;
        field_146218_h = width;
        field_146219_i = height;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxStringLength ? text.substring(0, maxStringLength) : text;
    }

    public String func_146179_b() { return text; }

    public void func_146203_f(int length) {
        maxStringLength = length;
        func_146180_a(text);
    }

    /**
     * Ignored here, while Minecraft's draws a box and insets the text; this one draws text at x,
     * y.
     */
    public void func_146185_a(boolean enableBackgroundDrawing) {}

    public void func_146193_g(int color) {}

    public void func_146178_a() {}

    public void func_146194_f() {
        if (!text.isEmpty()) font.func_175063_a(text, field_146209_f, field_146210_g, 0xE0E0E0);
    }

    public boolean func_146206_l() { return focused; }

    public void func_146195_b(boolean focused) { this.focused = focused; }

    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean in = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
        func_146195_b(in);
        return in;
    }

    /**
     * Edits only at the end here, while Minecraft's field has a cursor, selection and more keys.
     */
    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!focused) return false;
        if (keyCode == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        } else if (typedChar >= ' ' && typedChar != 127 && typedChar != '\u00a7') {
            func_146180_a(text + typedChar);
        } else {
            return false;
        }
        return true;
    }
}
