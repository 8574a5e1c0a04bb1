// Stand-in for Minecraft 1.12.2's ItemStack: an item, a count, metadata and an NBT tag.
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private final int count;
    private final int meta;
    private NBTTagCompound tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.meta = meta;
    }

    public boolean func_190926_b() { return this == field_190927_a || item == null || count <= 0; }

    /**
     * An empty stack gives null here, while Minecraft's gives air.
     */
    public Item func_77973_b() { return func_190926_b() ? null : item; }

    public int func_77960_j() { return meta; }

    public boolean func_77942_o() { return tag != null; }

    public NBTTagCompound func_77978_p() { return tag; }

    public void func_77982_d(NBTTagCompound tag) { this.tag = tag; }

    /**
     * Custom names in the tag are ignored here, unlike Minecraft.
     */
    public String func_82833_r() { return item.func_77653_i(this); }
}
