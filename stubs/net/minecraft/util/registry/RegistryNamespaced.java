// Stand-in for Minecraft 1.12.2's RegistryNamespaced: objects by name and by raw id.
package net.minecraft.util.registry;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegistryNamespaced<K, V> {
    private final Map<K, V> byName = new LinkedHashMap<>();
    private final Map<V, K> names = new IdentityHashMap<>();
    private final Map<V, Integer> ids = new IdentityHashMap<>();

    public void func_177775_a(int id, K key, V value) {
        byName.put(key, value);
        names.put(value, key);
        ids.put(value, id);
    }

    public K func_177774_c(V value) { return names.get(value); }

    public int func_148757_b(V value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    public V func_82594_a(K key) { return byName.get(key); }

    public Set<K> func_148742_b() { return byName.keySet(); }
}
