// Stand-in for authlib's GameProfile (a player's id and name), written for this project's callers.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameProfile && id.equals(((GameProfile) o).id) && name.equals(((GameProfile) o).name);
    }

    @Override
    public int hashCode() { return id.hashCode() * 31 + name.hashCode(); }
}
