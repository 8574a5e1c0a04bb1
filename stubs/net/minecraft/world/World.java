// Stand-in for Minecraft 1.12.2's World: side, time, the sky angle and the sounds played in it.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class World {
    /** isRemote: true on the client. */
    public final boolean field_72995_K;
    /** The server this world runs on (null on the client). */
    public MinecraftServer server;
    /** Sounds played, as "name category volume pitch". */
    public final List<String> sounds = new ArrayList<>();
    private long time;

    public World(boolean remote) { this.field_72995_K = remote; }

    public MinecraftServer func_73046_m() { return server; }

    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound,
                              SoundCategory category, float volume, float pitch) {
        sounds.add(sound.func_187503_a() + " " + category + " " + volume + " " + pitch);
    }

    public long func_82737_E() { return time; }

    public void func_72877_b(long time) { this.time = time; }

    /** The overworld's sun angle, 0..1 over the 24000-tick day; 0 is noon. */
    public float func_72826_c(float partialTicks) {
        float f = ((int) (time % 24000L) + partialTicks) / 24000.0F - 0.25F;
        if (f < 0.0F) f += 1.0F;
        if (f > 1.0F) f -= 1.0F;
        float eased = 1.0F - (float) ((Math.cos(f * Math.PI) + 1.0D) / 2.0D);
        return f + (eased - f) / 3.0F;
    }
}
