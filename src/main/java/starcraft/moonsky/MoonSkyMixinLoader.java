package starcraft.moonsky;

import java.util.Collections;
import java.util.List;

import zone.rong.mixinbooter.ILateMixinLoader;

/**
 * Hands the mod's mixin config to MixinBooter as a late mixin.
 */
public class MoonSkyMixinLoader implements ILateMixinLoader {

    /**
     * MixinBooter loads this late; the name must match the mixin config JSON bundled with the mod.
     */
    @Override
    public List<String> getMixinConfigs() {
        return Collections.singletonList("mixins.starcraftmoonsky.json");
    }
}
