// Stand-in for Simple Voice Chat's API: audio sent to players.
package de.maxhenkel.voicechat.api.packets;

import java.util.UUID;

public interface SoundPacket extends Packet {
    UUID getSender();

    byte[] getOpusEncodedData();

    String getCategory();

    interface Builder<T extends Builder<T, P>, P extends SoundPacket> {
        T category(String category);

        P build();
    }
}
