// Stand-in for Simple Voice Chat's API: a player's microphone packet reached the server.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

public interface MicrophonePacketEvent extends PacketEvent<MicrophonePacket> {}
