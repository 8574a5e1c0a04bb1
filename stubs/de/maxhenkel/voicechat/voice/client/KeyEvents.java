// Stand-in for Simple Voice Chat's client key bindings, at the voice chat's default keys.
package de.maxhenkel.voicechat.voice.client;

import net.minecraft.client.settings.KeyBinding;

public class KeyEvents {
    private static final String CATEGORY = "key.categories.voicechat";

    public static KeyBinding KEY_PTT = new KeyBinding("key.push_to_talk", 0, CATEGORY);
    public static KeyBinding KEY_VOICE_CHAT = new KeyBinding("key.voice_chat", 47, CATEGORY);
    public static KeyBinding KEY_MUTE = new KeyBinding("key.mute_microphone", 50, CATEGORY);
    public static KeyBinding KEY_DISABLE = new KeyBinding("key.disable_voice_chat", 49, CATEGORY);
    public static KeyBinding KEY_HIDE_ICONS = new KeyBinding("key.hide_icons", 35, CATEGORY);
    public static KeyBinding KEY_GROUP = new KeyBinding("key.voice_chat_group", 34, CATEGORY);
}
