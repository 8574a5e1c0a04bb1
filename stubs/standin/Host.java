// Stand-in for the part of FML that loads mods, MixinBooter's reading of late mixin configs, and the
// integrated server with its in-process link to the one client.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.relauncher.Side;
import zone.rong.mixinbooter.ILateMixinLoader;

public final class Host {
    /** The mods in the jar, as FML would find them. */
    public static final String[] MODS = {
            "starcraft.voice.StarCraftVoice", "starcraft.admin.client.ScAdminMod", "starcraft.authclient.StarCraftAuthMod",
            "starcraft.itemids.StarCraftItemIDs", "starcraft.moonsky.MoonSkyMod"};

    public final Minecraft mc = Minecraft.func_71410_x();
    public final List<Object> mods = new ArrayList<>();
    private final List<Class<?>> voicePlugins = new ArrayList<>();
    private int nextItemId = 4096;
    public MinecraftServer server;
    public World serverWorld;
    public VoiceServer voice;

    /** Loads the mods as FML does on the client: construction, proxies, subscribers, pre-init, registries, models, init. */
    public Host(String... modClasses) {
        try {
            for (String name : modClasses) construct(Class.forName(name));
            fire(FMLPreInitializationEvent.class, new FMLPreInitializationEvent());
            MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class,
                    item -> Item.field_150901_e.func_177775_a(nextItemId++, item.getRegistryName(), item)));
            MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
            fire(FMLInitializationEvent.class, new FMLInitializationEvent());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void construct(Class<?> type) throws ReflectiveOperationException, IOException {
        Mod mod = type.getAnnotation(Mod.class);
        for (Field f : type.getDeclaredFields()) {
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            // Always installs the clientSide proxy class, since this host only plays the client;
            // FML installs the serverSide class when it runs on a dedicated server.
            if (proxy != null) f.set(null, Class.forName(proxy.clientSide()).newInstance());
        }
        mods.add(type.newInstance());
        for (Class<?> c : classesBeside(type)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Side.CLIENT)) MinecraftForge.EVENT_BUS.register(c);
            if (c.isAnnotationPresent(ForgeVoicechatPlugin.class)) voicePlugins.add(c);
            if (ILateMixinLoader.class.isAssignableFrom(c) && !c.isInterface()) {
                for (String config : ((ILateMixinLoader) c.newInstance()).getMixinConfigs()) readMixinConfig(config);
            }
        }
        System.out.println("[FML] loaded " + mod.modid() + " " + mod.version() + " (" + mod.name() + ")");
    }

    /** The classes in the mod's package and below, from where the mod class was loaded. */
    private static List<Class<?>> classesBeside(Class<?> type) throws IOException, ClassNotFoundException {
        Path root;
        try {
            root = Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IOException(e);
        }
        // Only the mod class's own package and its subpackages are scanned here, while FML finds
        // annotated classes anywhere in the mod's jar.
        String pkg = type.getPackage().getName().replace('.', File.separatorChar);
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString();
                if (!rel.endsWith(".class")) continue;
                String name = rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.');
                out.add(Class.forName(name, false, type.getClassLoader()));
            }
        }
        return out;
    }

    /**
     * The config is only parsed and printed, and no mixins are applied, unlike MixinBooter, which
     * hands each late config to Mixin to apply.
     */
    private void readMixinConfig(String name) throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IOException("mixin config not found: " + name);
            JsonObject config = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            System.out.println("[MixinBooter] late mixin config " + name + ": package " + config.get("package").getAsString()
                    + ", mixins " + config.get("mixins") + ", client " + config.get("client"));
        }
    }

    /** Calls each mod's @Mod.EventHandler method for this event. */
    private void fire(Class<?> eventType, Object event) {
        for (Object mod : mods) {
            for (Method m : mod.getClass().getMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0] == eventType) {
                    try {
                        m.invoke(mod, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Starts the integrated server: commands, then the voice server with the plug-ins found. */
    public MinecraftServer startServer() {
        server = new MinecraftServer();
        serverWorld = new World(false);
        serverWorld.server = server;
        FMLCommonHandler.instance().setServer(server);
        fire(FMLServerStartingEvent.class, new FMLServerStartingEvent(server));
        voice = new VoiceServer(voicePlugins);
        voice.start();
        return server;
    }

    public void stopServer() {
        for (EntityPlayerMP p : server.func_184103_al().func_181057_v()) leave(p);
        FMLCommonHandler.instance().setServer(null);
        fire(FMLServerStoppedEvent.class, new FMLServerStoppedEvent());
    }

    /** A player joins; the first one to join is the local client's player. */
    public EntityPlayerMP join(String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        EntityPlayerMP player = new EntityPlayerMP(server, serverWorld, profile);
        if (op) server.func_184103_al().func_152605_a(profile);
        if (mc.field_71439_g == null) {
            mc.field_71441_e = new WorldClient();
            mc.field_71439_g = new EntityPlayerSP(mc.field_71441_e, profile, new NetHandlerPlayClient());
            mc.func_147108_a(null);
            MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(mc.field_71439_g, mc.field_71441_e));
        }
        // The client's player list gains an entry for every joiner, the local player included.
        mc.func_147114_u().add(new NetworkPlayerInfo(profile));
        server.func_184103_al().func_72377_c(player);
        voice.connect(player.func_110124_au());
        return player;
    }

    public void leave(EntityPlayerMP player) {
        voice.connections.remove(player.func_110124_au());
        server.func_184103_al().func_72367_e(player);
        if (mc.field_71439_g != null && mc.field_71439_g.func_110124_au().equals(player.func_110124_au())) {
            MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
            mc.field_71439_g = null;
            mc.field_71441_e = null;
        }
    }

    /** One server tick. */
    public void serverTick() {
        // Only the two tick events are posted and nothing runs between them, whereas a real server
        // tick updates the worlds and players between START and END.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
