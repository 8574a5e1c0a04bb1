/*
 * Checks the moon sky code in two tests. One reads the mixin config named by MoonSkyMixinLoader
 * from the classpath, checks its fields, and loads each listed mixin class. The other runs
 * MoonSkyRenderer under real OpenGL: begin() activates it, and at tilt 0 applyTilt() leaves the
 * modelview matrix unchanged. The first renderBodies() prints a diagnostic line and builds a star
 * display list kept for later frames. A throw during rendering turns the renderer off for the
 * session and leaves the GL stacks balanced.
 */
package starcraft.moonsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Assume;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import starcraft.moonsky.client.MoonSkyRenderer;

public class MoonSkyTest {
    @Test
    public void mixinConfigNamesBothMixinClassesWithoutARefmap() throws Exception {
        String name = new MoonSkyMixinLoader().getMixinConfigs().get(0);
        JsonObject config = new JsonParser().parse(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("starcraft.moonsky.mixin", config.get("package").getAsString());
        assertEquals("JAVA_8", config.get("compatibilityLevel").getAsString());
        assertFalse(config.has("refmap"));
        assertEquals("[\"MixinWorldProviderMoon\"]", config.get("mixins").toString());
        assertEquals("[\"MixinSkyProviderMoon\"]", config.get("client").toString());
        // Class.forName throws for a name with no class, which fails the test.
        for (String side : new String[]{"mixins", "client"}) {
            for (JsonElement m : config.getAsJsonArray(side)) {
                Class.forName("starcraft.moonsky.mixin." + m.getAsString());
            }
        }
    }

    /**
     * Reads the current modelview matrix into a fresh 16-float buffer; FloatBuffer equality
     * compares the buffers' remaining floats, so two reads compare as matrices.
     */
    private static FloatBuffer modelview() {
        FloatBuffer m = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, m);
        return m;
    }

    private static String render() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Whatever the renderer prints goes to a buffer, and System.out comes back in finally even
        // if rendering throws.
        System.setOut(new PrintStream(log, true));
        try {
            MoonSkyRenderer.renderBodies();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    @Test
    public void rendererDrawsTheSkyUnderRealGlAndTurnsItselfOffOnAThrow() throws Exception {
        // Assume skips the test on other architectures instead of failing it.
        Assume.assumeTrue("LWJGL 2 has natives for x86 only", System.getProperty("os.arch").matches("amd64|x86_64|x86|i386"));
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_175609_am();
        WorldClient world = new WorldClient();
        world.func_72877_b(0);
        assertFalse(MoonSkyRenderer.active());
        MoonSkyRenderer.begin(0f, world, mc);
        assertTrue(MoonSkyRenderer.active());
        assertEquals(0f, MoonSkyRenderer.tilt(), 0f);
        FloatBuffer before = modelview();
        MoonSkyRenderer.applyTilt();
        assertEquals(before, modelview());

        // The depths of both stacks are recorded so the render can be shown to pop everything it
        // pushes.
        int matrices = GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH), attributes = GL11.glGetInteger(GL11.GL_ATTRIB_STACK_DEPTH);
        String log = render();
        // The first render logs one sky ok line with its readings, including shaders=false and
        // glErr=0.
        assertTrue(log, log.contains("sky ok: shaders=false") && log.contains("tilt=0.0 celestial=0.785 sunElev=12.4deg glErr=0"));
        assertEquals(matrices, GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH));
        assertEquals(attributes, GL11.glGetInteger(GL11.GL_ATTRIB_STACK_DEPTH));
        assertEquals(before, modelview());

        Field starList = MoonSkyRenderer.class.getDeclaredField("starList");
        starList.setAccessible(true);
        int list = starList.getInt(null);
        assertTrue(GL11.glIsList(list));
        // The second render prints nothing and keeps the same display-list id, so the stars are
        // compiled once and reused.
        assertEquals("", render());
        assertEquals(list, starList.getInt(null));
        assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());

        // without a texture manager the first bind throws: the renderer is off for the session
        TextureManager textures = mc.field_71446_o;
        // Without the texture manager, the first bind throws. render() still returns normally, and
        // the report on System.err goes into a discarded buffer.
        mc.field_71446_o = null;
        PrintStream err = System.err;
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        render();
        System.setErr(err);
        mc.field_71446_o = textures;
        assertFalse(MoonSkyRenderer.active());
        // Once off, begin() no longer reactivates the renderer, and both stack depths match those
        // from before the failing render.
        MoonSkyRenderer.begin(0f, world, mc);
        assertFalse(MoonSkyRenderer.active());
        assertEquals(matrices, GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH));
        assertEquals(attributes, GL11.glGetInteger(GL11.GL_ATTRIB_STACK_DEPTH));
    }
}
