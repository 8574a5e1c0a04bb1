/*
 * Decides whether a player may use broadcast mode, returning true as soon as the first,
 * server-side check passes and otherwise falling back to a permission lookup done by reflection.
 * Every exception in either check is swallowed; in the second one it means false, so when the
 * player object has no getBukkitEntity method, only the first check can grant the right.
 */
package starcraft.voice;

import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/** Проверка админ-прав (для глобальной рации): OP на сервере либо право PERM,
 *  проверяемое через Bukkit-сущность рефлексией (если сервер её предоставляет). */
public final class Admin
{
    public static final String PERM = "starcraft.voice.broadcast";

    public static boolean canBroadcast(EntityPlayerMP p)
    {
        try
        {
            MinecraftServer srv = p.func_184102_h();
            if (srv != null && srv.func_184103_al().func_152596_g(p.func_146103_bH()))
                return true;
        }
        catch (Throwable ignored) {}

        try
        {
            Method getBukkit = p.getClass().getMethod("getBukkitEntity");
            Object bukkitEntity = getBukkit.invoke(p);
            if (bukkitEntity == null)
                return false;
            Method hasPerm = bukkitEntity.getClass().getMethod("hasPermission", String.class);
            Object result = hasPerm.invoke(bukkitEntity, PERM);
            // Only an actual Boolean TRUE grants the right; a null or non-Boolean result denies
            // it.
            if (!Boolean.TRUE.equals(result))
                return false;
        }
        catch (Throwable ignored)
        {
            return false;
        }
        return true;
    }

    private Admin() {}
}
