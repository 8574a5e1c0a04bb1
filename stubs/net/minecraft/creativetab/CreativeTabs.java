// Stand-in for Minecraft 1.12.2's CreativeTabs: the creative inventory tabs the project names.
package net.minecraft.creativetab;

public class CreativeTabs {
    /** TOOLS */
    public static final CreativeTabs field_78040_i = new CreativeTabs();
}
