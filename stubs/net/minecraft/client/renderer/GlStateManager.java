// Stand-in for Minecraft 1.12.2's GlStateManager: GUI state calls, which draw nothing here.
package net.minecraft.client.renderer;

public class GlStateManager {
    public static void func_179131_c(float red, float green, float blue, float alpha) {}

    public static void func_179147_l() {}
}
