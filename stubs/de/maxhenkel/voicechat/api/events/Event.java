// Stand-in for Simple Voice Chat's API: a voice chat event.
package de.maxhenkel.voicechat.api.events;

public interface Event {}
