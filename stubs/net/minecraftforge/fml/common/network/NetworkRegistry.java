// Stand-in for FML's NetworkRegistry: makes the mods' channels and keeps them by name.
package net.minecraftforge.fml.common.network;

import java.util.Map;
import java.util.TreeMap;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    /** The channels made so far, by name. */
    public final Map<String, Object> channels = new TreeMap<>();

    public FMLEventChannel newEventDrivenChannel(String name) {
        FMLEventChannel c = new FMLEventChannel(name);
        channels.put(name, c);
        return c;
    }

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        SimpleNetworkWrapper c = new SimpleNetworkWrapper(name);
        channels.put(name, c);
        return c;
    }
}
