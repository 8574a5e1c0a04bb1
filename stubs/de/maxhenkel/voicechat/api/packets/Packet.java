// Stand-in for Simple Voice Chat's API: a voice packet.
package de.maxhenkel.voicechat.api.packets;

public interface Packet {}
