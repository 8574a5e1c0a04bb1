// Stand-in for Minecraft 1.12.2's NetHandlerPlayClient: the tab-list entries by UUID and name.
package net.minecraft.client.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NetHandlerPlayClient {
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new ConcurrentHashMap<>();

    /** A player shows up in the tab list. */
    public void add(NetworkPlayerInfo info) { playerInfoMap.put(info.func_178845_a().getId(), info); }

    public NetworkPlayerInfo func_175102_a(UUID id) { return playerInfoMap.get(id); }

    public NetworkPlayerInfo func_175104_a(String name) {
        for (NetworkPlayerInfo i : playerInfoMap.values()) {
            if (i.func_178845_a().getName().equals(name)) return i;
        }
        return null;
    }
}
