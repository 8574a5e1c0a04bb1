/*
 * Client-only subscriber that, when models are registered, binds metadata 0 of the RADIO item to
 * an inventory model named after its registry name.
 */
package starcraft.voice.client;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

import starcraft.voice.StarCraftVoice;

@Mod.EventBusSubscriber(modid = "starcraftvoice", value = Side.CLIENT)
public class ModelRegistration {

    @SubscribeEvent
    public static void onModels(ModelRegistryEvent e) {
        // Only metadata 0 gets a model here.
        ModelLoader.setCustomModelResourceLocation(StarCraftVoice.RADIO, 0,
                new ModelResourceLocation(StarCraftVoice.RADIO.getRegistryName(), "inventory"));
    }
}
