// Stand-in for Simple Voice Chat's API: the voice server is up.
package de.maxhenkel.voicechat.api.events;

public interface VoicechatServerStartedEvent extends ServerEvent {}
