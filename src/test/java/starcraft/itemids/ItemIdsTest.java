/*
 * Registers two blocks, each with an item, at chosen numeric ids in the block and item registries,
 * then posts tooltip events to read the lines the mod adds. After the first line it inserts the
 * item id with its meta in §e, then the registry name in §8. An empty stack's tooltip is left
 * unchanged.
 */
package starcraft.itemids;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import standin.Host;
import starcraft.voice.StarCraftVoice;

/** Item ids in tooltips. */
public class ItemIdsTest {
    private static ItemBlock wool, slab;

    @BeforeClass
    public static void start() {
        new Host(Host.MODS);
        // Wool gets 35 as both block and item id and receives no block line. The slab's block 44
        // and item 4200 give both 4200:3 and блок 44:3 for meta 3.
        wool = block(35, 35, "wool");
        slab = block(44, 4200, "stone_slab");
    }

    private static ItemBlock block(int blockId, int itemId, String name) {
        Block b = new Block();
        // Names without a namespace fall into minecraft, which the tooltip shows as
        // minecraft:wool.
        Block.field_149771_c.func_177775_a(blockId, new ResourceLocation(name), b);
        ItemBlock item = new ItemBlock(b);
        Item.field_150901_e.func_177775_a(itemId, new ResourceLocation(name), item);
        return item;
    }

    private static List<String> tooltip(ItemStack stack, String... lines) {
        List<String> tip = new ArrayList<>(Arrays.asList(lines));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, tip, () -> false));
        return tip;
    }

    @Test
    public void idsFollowTheFirstLine() {
        assertEquals(Arrays.asList("Stone Slab", "§e4200:3", "§eблок 44:3", "§8minecraft:stone_slab", "more"),
                tooltip(new ItemStack(slab, 1, 3), "Stone Slab", "more"));
        assertEquals(Arrays.asList("Red Wool", "§e35:14", "§8minecraft:wool"), tooltip(new ItemStack(wool, 1, 14), "Red Wool"));
    }

    @Test
    public void anItemWithoutABlockAndAnEmptyStack() {
        // With no lines at all, the ids make up the whole tooltip. The radio has no block, so it
        // gets id 4096 with meta 0 and no block line.
        assertEquals(Arrays.asList("§e4096:0", "§8starcraftvoice:radio"), tooltip(new ItemStack(StarCraftVoice.RADIO)));
        assertEquals(Arrays.asList("Air"), tooltip(ItemStack.field_190927_a, "Air"));
    }
}
