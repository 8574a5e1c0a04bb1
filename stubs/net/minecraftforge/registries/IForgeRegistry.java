// Stand-in for Forge's IForgeRegistry: where RegistryEvent.Register hands objects in.
package net.minecraftforge.registries;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> {
    void register(V value);
}
