package starcraft.moonsky;

import net.minecraftforge.fml.common.Mod;

/**
 * Mod entry for the StarCraft Moon Sky renderer. Client only in effect, so any server
 * version is accepted.
 */
@Mod(modid = MoonSkyMod.MODID, name = "StarCraft Moon Sky", version = MoonSkyMod.VERSION, acceptableRemoteVersions = "*", dependencies = "after:galacticraftcore;after:mixinbooter")
public class MoonSkyMod {

    /**
     * Same string as the mixin config name and the renderer's texture namespace NS.
     */
    public static final String MODID = "starcraftmoonsky";
    public static final String VERSION = "1.2.1";

    /** Length of a moon day in ticks. */
    public static final long MOON_DAY_LENGTH = 24000L;
}
