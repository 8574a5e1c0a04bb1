// Stand-in for Simple Voice Chat's API: what a plug-in asks of the voice server.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

public interface VoicechatServerApi {
    VolumeCategory.Builder volumeCategoryBuilder();

    void registerVolumeCategory(VolumeCategory category);

    double getVoiceChatDistance();

    VoicechatConnection getConnectionOf(UUID playerUuid);

    void sendStaticSoundPacketTo(VoicechatConnection receiver, StaticSoundPacket packet);
}
