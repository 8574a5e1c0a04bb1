// Stand-in for Simple Voice Chat's API: a player on the voice server.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public interface ServerPlayer {
    UUID getUuid();
}
