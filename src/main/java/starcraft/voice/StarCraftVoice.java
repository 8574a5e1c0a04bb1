/*
 * Wires the addon into Forge. Pre-init opens the network channel and registers the state message,
 * init subscribes ServerEvents to the event bus, and server start registers the command. Server
 * stop empties both VoiceState collections, so nothing carries over to the next server run. The
 * radio item is created in the item registry event, which fills the RADIO field that the command
 * and tick code compare stacks against.
 */
package starcraft.voice;

import net.minecraft.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = StarCraftVoice.MODID,
        name = "StarCraft Voice (\u0440\u0430\u0446\u0438\u0438 \u0438 \u0433\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c)",
        version = StarCraftVoice.VERSION,
        acceptedMinecraftVersions = "[1.12.2]",
        dependencies = "required-after:voicechat")
@Mod.EventBusSubscriber(modid = StarCraftVoice.MODID)
public class StarCraftVoice
{
    public static final String MODID = "starcraftvoice";
    public static final String VERSION = "1.0.0";

    public static final Logger LOG = LogManager.getLogger("StarCraftVoice");

    /**
     * Forge injects one of the two named classes depending on the side; the server-side class is
     * CommonProxy, whose indicator method is empty.
     */
    @SidedProxy(clientSide = "starcraft.voice.client.ClientProxy",
                serverSide = "starcraft.voice.CommonProxy")
    public static CommonProxy proxy;

    /** Собственный сетевой канал аддона ("scvoice"). */
    public static SimpleNetworkWrapper NET;

    /**
     * Stays null until registerItems runs, so the stack comparisons elsewhere rely on item
     * registration having already happened.
     */
    public static Item RADIO;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e)
    {
        NET = NetworkRegistry.INSTANCE.newSimpleChannel("scvoice");
        // Discriminator 0 identifies MsgBroadcastState on this channel, and Side.CLIENT places its
        // handler on the receiving client; any further message type needs a different id.
        NET.registerMessage(MsgBroadcastState.Handler.class, MsgBroadcastState.class, 0, Side.CLIENT);
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e)
    {
        MinecraftForge.EVENT_BUS.register(new ServerEvents());
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent e)
    {
        e.registerServerCommand(new CommandScVoice());
        LOG.info("[StarCraftVoice] loaded: radios + admin broadcast ready");
    }

    @Mod.EventHandler
    public void serverStopped(FMLServerStoppedEvent e)
    {
        // Both collections are static, so without this they would carry over to another server
        // started in the same process, such as a second single-player world.
        VoiceState.PLAYERS.clear();
        VoiceState.BROADCAST.clear();
    }

    // ── РЕГИСТРАЦИЯ ПРЕДМЕТА РАЦИИ ──
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> e)
    {
        RADIO = new ItemRadio();
        e.getRegistry().register(RADIO);
    }
}
