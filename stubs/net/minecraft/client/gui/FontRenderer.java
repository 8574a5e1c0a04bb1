// Stand-in for Minecraft 1.12.2's FontRenderer: every character is 6 pixels wide and a formatting code
// (section sign and one character) none; drawing records the text and where it went.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FontRenderer {
    public static final class Drawn {
        public final String text;
        public final int x, y;

        Drawn(String text, int x, int y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }

    /** The text drawn, in order, until someone clears it. */
    public final List<Drawn> drawn = new CopyOnWriteArrayList<>();

    public int func_78256_a(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else w += 6;
        }
        return w;
    }

    public int func_175063_a(String text, float x, float y, int color) {
        drawn.add(new Drawn(text, (int) x, (int) y));
        return (int) x + func_78256_a(text) + 1;
    }

    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) end++;
        return text.substring(0, end);
    }

    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String next = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && func_78256_a(next) > width) {
                lines.add(line);
                next = word;
            }
            line = next;
        }
        lines.add(line);
        return lines;
    }
}
