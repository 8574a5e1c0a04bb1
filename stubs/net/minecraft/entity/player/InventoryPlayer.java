// Stand-in for Minecraft 1.12.2's InventoryPlayer: 36 main slots, the selected one, and the off hand.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryPlayer {
    /** mainInventory */
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    /** offHandInventory */
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    /** currentItem */
    public int field_70461_c;

    public ItemStack func_70448_g() { return field_70462_a.get(field_70461_c); }
}
