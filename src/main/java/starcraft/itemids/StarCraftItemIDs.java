/*
 * Registers a client-only handler on the Forge event bus during initialization. For each item
 * tooltip it inserts an id:meta line, an optional block id line and a registry-name line, all
 * placed just after the first tooltip line. `init` must run first, because `onTooltip` receives
 * events only after registration.
 */
package starcraft.itemids;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod(
        modid = StarCraftItemIDs.MODID,
        name = "StarCraft Item IDs",
        version = StarCraftItemIDs.VERSION,
        acceptedMinecraftVersions = "[1.12.2]",
        clientSideOnly = true
)
public class StarCraftItemIDs {

    public static final String MODID = "starcraftitemids";
    public static final String VERSION = "1.0.0";

    @Mod.EventHandler
    public void init(FMLInitializationEvent e){
        // Registering this instance lets its `@SubscribeEvent` method receive events; without this
        // call `onTooltip` never runs.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
        public void onTooltip(ItemTooltipEvent event){
            ItemStack stack = event.getItemStack();
            // Stops, adding nothing, for a null stack or one for which `func_190926_b` returns
            // true.
            if(stack == null || stack.func_190926_b()) return;

            Item item = stack.func_77973_b();
            if(item == null) return;

            int itemId = Item.func_150891_b(item); // RAW MC id
            int meta = stack.func_77960_j(); // damage/meta
            
            List<String> tip = event.getToolTip();
            if(tip == null) return;

            // Index 1 puts the lines after the first existing line; an empty list uses 0, since
            // `add(1, ...)` on it would throw `IndexOutOfBoundsException`.
            int insertAt = tip.isEmpty() ? 0 : 1;
            
            // --- ID предмета ---
            tip.add(insertAt, "\u00A7e" + itemId + ":" + meta);

            // --- registry name ---
            Object rn = Item.field_150901_e.func_177774_c(item); // реестр предметов
            String reg = (rn == null) ? null : String.valueOf(rn);
            
            // --- если это блочный предмет: покажем и block id ---
            Block block = Block.func_149634_a(item); // ItemBlock -> Block
            // Pre-increment keeps order: with a non-empty tip the id goes to 1, the block line to
            // 2 and the name to 3, or the name to 2 when the block line is skipped.
            if(block != null){
                int blockId = Block.func_149682_b(block); // raw id блока
                // покажем только если отличается (иногда совпадает)
                if(blockId > 0 && blockId != itemId)
                    tip.add(++insertAt, "\u00A7eблок " + blockId + ":" + meta);
            }

            // Codes §e and §8 colour the lines yellow and dark grey.
            if(reg != null && !reg.isEmpty() && !"null".equals(reg))
                tip.add(++insertAt, "\u00A78" + reg);
        }
    }
