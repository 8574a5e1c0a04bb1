// Stand-in for Simple Voice Chat's API: audio heard without direction.
package de.maxhenkel.voicechat.api.packets;

public interface StaticSoundPacket extends SoundPacket {
    interface Builder<T extends Builder<T>> extends SoundPacket.Builder<T, StaticSoundPacket> {}
}
