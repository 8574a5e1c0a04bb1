// Stand-in for Minecraft 1.12.2's PositionedSoundRecord: a sound to play.
package net.minecraft.client.audio;

import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord implements ISound {
    public final SoundEvent sound;
    public final float pitch;

    public PositionedSoundRecord(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** getMasterRecord */
    public static PositionedSoundRecord func_184371_a(SoundEvent sound, float pitch) {
        // Keeps only the sound and the pitch, unlike the game, whose getMasterRecord also sets the
        // master category, volume 0.25 and no attenuation.
        return new PositionedSoundRecord(sound, pitch);
    }
}
