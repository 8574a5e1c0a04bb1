// Stand-in for Simple Voice Chat's API: a player's voice connection.
package de.maxhenkel.voicechat.api;

public interface VoicechatConnection {
    boolean isConnected();

    boolean isDisabled();

    ServerPlayer getPlayer();
}
