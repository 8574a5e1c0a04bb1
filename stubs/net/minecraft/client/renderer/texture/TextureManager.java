// Stand-in for Minecraft 1.12.2's TextureManager: loads a texture from the class path (assets/<namespace>/<path>)
// into GL once and binds it; until the game window is open (nothing renders) binding does nothing.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, Integer> textures = new HashMap<>();
    private boolean windowOpen;

    /** The game window (and so a GL context) is open. */
    public void openWindow() { windowOpen = true; }

    public void func_110577_a(ResourceLocation location) {
        if (!windowOpen) return;
        Integer id = textures.get(location);
        if (id == null) {
            id = load(location);
            textures.put(location, id);
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    }

    private static int load(ResourceLocation location) {
        String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        BufferedImage img;
        try (InputStream in = TextureManager.class.getResourceAsStream(path)) {
            // A missing or unreadable image throws here, while Minecraft's logs it and uses its
            // missing texture.
            if (in == null) throw new IOException("missing texture " + path);
            img = ImageIO.read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int w = img.getWidth(), h = img.getHeight();
        ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = img.getRGB(x, y);
                pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
        }
        pixels.flip();
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return id;
    }
}
