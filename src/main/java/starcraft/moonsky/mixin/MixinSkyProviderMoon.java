package starcraft.moonsky.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import starcraft.moonsky.client.MoonSkyRenderer;

// Hooks Galacticraft's moon sky rendering so MoonSkyRenderer can tilt the sky, hide the
// Galacticraft stars and bodies, and draw its own bodies in their place.
@Mixin(targets = "micdoodle8.mods.galacticraft.core.client.SkyProviderMoon", remap = false)
public abstract class MixinSkyProviderMoon {

    /**
     * Exact name and descriptor of the hooked method; remap is off, so nothing translates it and
     * it must match the target as written.
     */
    private static final String RENDER = "render(FLnet/minecraft/client/multiplayer/WorldClient;Lnet/minecraft/client/Minecraft;)V";

    @Inject(method = RENDER, at = @At("HEAD"), remap = false)
    private void starcraft$begin(float partialTicks, WorldClient world, Minecraft mc, CallbackInfo ci) {
        // Runs at HEAD so the renderer's per-frame state is set before the later hooks check
        // active() or apply the tilt.
        MoonSkyRenderer.begin(partialTicks, world, mc);
    }

    // Applies the custom tilt before the second glRotatef call, then performs the original rotation.
    @Redirect(method = RENDER, remap = false,
            at = @At(value = "INVOKE", target = "Lorg/lwjgl/opengl/GL11;glRotatef(FFFF)V", ordinal = 1))
    private void starcraft$tiltStars(float angle, float x, float y, float z) {
        MoonSkyRenderer.applyTilt();
        // The original rotation is still issued after the tilt; dropping it would leave this layer
        // unrotated.
        GL11.glRotatef(angle, x, y, z);
    }

    // Applies the custom tilt before the fifth glRotatef call, then performs the original rotation.
    @Redirect(method = RENDER, remap = false,
            at = @At(value = "INVOKE", target = "Lorg/lwjgl/opengl/GL11;glRotatef(FFFF)V", ordinal = 4))
    private void starcraft$tiltSun(float angle, float x, float y, float z) {
        MoonSkyRenderer.applyTilt();
        GL11.glRotatef(angle, x, y, z);
    }

    // Skips the Galacticraft star display list while the custom renderer is active.
    @Redirect(method = RENDER, remap = false,
            at = @At(value = "INVOKE", target = "Lorg/lwjgl/opengl/GL11;glCallList(I)V", ordinal = 1))
    private void starcraft$hideGcStars(int list) {
        // When inactive the call is forwarded unchanged, so Galacticraft's own stars still draw.
        if (!MoonSkyRenderer.active()) {
            GL11.glCallList(list);
        }
    }

    // Shrinks the Galacticraft sun and earth to size 0 while the custom renderer is active.
    @ModifyConstant(method = RENDER, constant = @Constant(floatValue = 5.714286f), remap = false)
    private float starcraft$hideGcSunBackdrop(float v) {
        return MoonSkyRenderer.active() ? 0f : v;
    }

    /**
     * With no ordinal, every 20.0f literal in render is replaced, not just one; the same holds for
     * 10.0f below.
     */
    @ModifyConstant(method = RENDER, constant = @Constant(floatValue = 20.0f), remap = false)
    private float starcraft$hideGcSun(float v) {
        return MoonSkyRenderer.active() ? 0f : v;
    }

    @ModifyConstant(method = RENDER, constant = @Constant(floatValue = 10.0f), remap = false)
    private float starcraft$hideGcEarth(float v) {
        return MoonSkyRenderer.active() ? 0f : v;
    }

    // Draws the custom celestial bodies at the third glColor3f call.
    @Inject(method = RENDER, at = @At(value = "INVOKE",
            target = "Lorg/lwjgl/opengl/GL11;glColor3f(FFF)V", ordinal = 2), remap = false)
    private void starcraft$bodies(float partialTicks, WorldClient world, Minecraft mc, CallbackInfo ci) {
        // The injection runs just before that glColor3f call.
        MoonSkyRenderer.renderBodies();
    }
}
