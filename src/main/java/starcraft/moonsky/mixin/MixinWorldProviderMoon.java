/*
 * Makes Galacticraft's moon world provider return the constant MoonSkyMod.MOON_DAY_LENGTH from
 * getDayLength, so the moon's day length no longer comes from Galacticraft's own code.
 */
package starcraft.moonsky.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import starcraft.moonsky.MoonSkyMod;

@Mixin(targets = "micdoodle8.mods.galacticraft.core.dimension.WorldProviderMoon", remap = false)
public abstract class MixinWorldProviderMoon {

    // Forces a standard 24000-tick day on the moon.
    @Inject(method = "getDayLength", at = @At("HEAD"), cancellable = true, remap = false)
    private void starcraft$moonDayLength(CallbackInfoReturnable<Long> cir) {
        // Setting a return value in a cancellable HEAD injection cancels the call, so the original
        // getDayLength body never runs.
        cir.setReturnValue(MoonSkyMod.MOON_DAY_LENGTH);
    }
}
