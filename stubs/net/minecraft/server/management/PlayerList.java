// Stand-in for Minecraft 1.12.2's PlayerList: the online players and the ops.
package net.minecraft.server.management;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {
    private final List<EntityPlayerMP> players = new CopyOnWriteArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<EntityPlayerMP> func_181057_v() { return players; }

    /** playerLoggedIn: adds the player and fires FML's login event. */
    public void func_72377_c(EntityPlayerMP player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** playerLoggedOut: fires FML's logout event and removes the player. */
    public void func_72367_e(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP p : players) {
            if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public String[] func_72369_d() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) names[i] = players.get(i).func_70005_c_();
        return names;
    }

    /**
     * Only the op set counts here, while Minecraft's also allows a single-player host with cheats
     * on.
     */
    public boolean func_152596_g(GameProfile profile) { return ops.contains(profile.getId()); }

    /**
     * Stores no permission level, unlike Minecraft's op list.
     */
    public void func_152605_a(GameProfile profile) { ops.add(profile.getId()); }

    public void func_152610_b(GameProfile profile) { ops.remove(profile.getId()); }
}
