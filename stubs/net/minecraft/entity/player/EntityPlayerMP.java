// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, keeping the chat and status lines it is sent.
package net.minecraft.entity.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    private final MinecraftServer server;
    /** What the player sees in chat. */
    public final List<String> chat = new CopyOnWriteArrayList<>();
    /** What the player sees above the hotbar. */
    public final List<String> status = new CopyOnWriteArrayList<>();

    public EntityPlayerMP(MinecraftServer server, World world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer func_184102_h() { return server; }

    @Override
    public void func_145747_a(ITextComponent component) { chat.add(component.func_150260_c()); }

    @Override
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        (actionBar ? status : chat).add(message.func_150260_c());
    }
}
