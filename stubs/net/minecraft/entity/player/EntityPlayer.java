// Stand-in for Minecraft 1.12.2's EntityPlayer: profile, inventory and hands.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends Entity {
    /** inventory */
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    private final GameProfile gameProfile;

    public EntityPlayer(World world, GameProfile profile) {
        this.field_70170_p = world;
        this.gameProfile = profile;
        this.entityUniqueID = profile.getId();
    }

    public GameProfile func_146103_bH() { return gameProfile; }

    @Override
    public String func_70005_c_() { return gameProfile.getName(); }

    /**
     * Fixed here, while Minecraft's lowers it when the player sneaks, sleeps or glides.
     */
    @Override
    public float func_70047_e() { return 1.62F; }

    public ItemStack func_184614_ca() { return field_71071_by.func_70448_g(); }

    public ItemStack func_184592_cb() { return field_71071_by.field_184439_c.get(0); }

    public ItemStack func_184586_b(EnumHand hand) {
        return hand == EnumHand.MAIN_HAND ? func_184614_ca() : func_184592_cb();
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) {
        if (hand == EnumHand.MAIN_HAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        else field_71071_by.field_184439_c.set(0, stack);
    }

    public void func_146105_b(ITextComponent message, boolean actionBar) {}
}
