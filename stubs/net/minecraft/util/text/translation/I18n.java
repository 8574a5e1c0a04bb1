// Stand-in for Minecraft 1.12.2's server-side I18n: translates keys through the game's few strings
// used here and the en_us.lang file of every namespace that registered an item.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class I18n {
    private static final Map<String, String> STRINGS = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    static {
        STRINGS.put("commands.generic.usage", "Usage: %s");
        STRINGS.put("commands.generic.notFound", "Unknown command. Try /help for a list of commands");
        STRINGS.put("commands.generic.permission", "You do not have permission to use this command");
        STRINGS.put("commands.generic.num.invalid", "'%s' is not a valid number");
        STRINGS.put("commands.generic.num.tooSmall", "The number you have entered (%s) is too small, it must be at least %s");
        STRINGS.put("commands.generic.num.tooBig", "The number you have entered (%s) is too big, it must be at most %s");
        STRINGS.put("commands.generic.player.notFound", "%s cannot be found");
        STRINGS.put("commands.generic.player.unspecified", "You must specify which player you wish to perform this action on.");
    }

    public static synchronized String func_74838_a(String key) {
        for (ResourceLocation name : Item.field_150901_e.func_148742_b()) {
            if (LOADED.add(name.func_110624_b())) load(name.func_110624_b());
        }
        String s = STRINGS.get(key);
        return s == null ? key : s;
    }

    public static String func_74837_a(String key, Object... args) {
        return String.format(func_74838_a(key), args);
    }

    private static void load(String namespace) {
        InputStream in = I18n.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.lang");
        if (in == null) return;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#")) STRINGS.put(line.substring(0, eq), line.substring(eq + 1));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
