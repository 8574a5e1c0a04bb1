// Stand-in for Minecraft 1.12.2's Block: blocks with raw ids; air is id 0.
package net.minecraft.block;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

public class Block {
    /** REGISTRY */
    public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c = new RegistryNamespaced<>();
    /** AIR (Blocks.AIR in the game) */
    public static final Block AIR = new Block();

    static {
        field_149771_c.func_177775_a(0, new ResourceLocation("air"), AIR);
    }

    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).func_179223_d() : AIR;
    }

    public static int func_149682_b(Block block) {
        return field_149771_c.func_148757_b(block);
    }
}
