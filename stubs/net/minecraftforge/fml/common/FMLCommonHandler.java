// Stand-in for FML's FMLCommonHandler: gives the running server.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private volatile MinecraftServer server;

    public static FMLCommonHandler instance() { return INSTANCE; }

    public MinecraftServer getMinecraftServerInstance() { return server; }

    /** Set by the host when the integrated server starts and stops. */
    public void setServer(MinecraftServer server) { this.server = server; }
}
