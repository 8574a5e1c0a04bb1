// Stand-in for Minecraft 1.12.2's NetworkPlayerInfo: a tab-list entry with its ping and skin.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final GameProfile profile;
    /** Ping in milliseconds, as the server last reported it. */
    public int responseTime;

    public NetworkPlayerInfo(GameProfile profile) { this.profile = profile; }

    public GameProfile func_178845_a() { return profile; }

    public int func_178853_c() { return responseTime; }

    public ResourceLocation func_178837_g() { return new ResourceLocation("textures/entity/steve.png"); }
}
