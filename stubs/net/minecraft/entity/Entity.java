// Stand-in for Minecraft 1.12.2's Entity: id, position, dimension, sneaking.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    /** world */
    public World field_70170_p;
    /** posX, posY, posZ */
    public double field_70165_t, field_70163_u, field_70161_v;
    /** dimension */
    public int field_71093_bK;
    protected UUID entityUniqueID = UUID.randomUUID();
    private boolean sneaking;

    public UUID func_110124_au() { return entityUniqueID; }

    public boolean func_70093_af() { return sneaking; }

    public void func_70095_a(boolean sneaking) { this.sneaking = sneaking; }

    /**
     * Fixed at 1.0 here, while Minecraft's returns 0.85 times the entity's height.
     */
    public float func_70047_e() { return 1.0F; }

    @Override
    public String func_70005_c_() { return "entity"; }

    @Override
    public MinecraftServer func_184102_h() { return field_70170_p == null ? null : field_70170_p.func_73046_m(); }
}
