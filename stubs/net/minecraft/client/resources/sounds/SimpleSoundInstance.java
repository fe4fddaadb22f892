package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Stand-in for Minecraft's SimpleSoundInstance: a sound with its pitch and volume. */
public record SimpleSoundInstance(SoundEvent sound, float pitch, float volume) implements SoundInstance {

    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, pitch, volume);
    }

    @Override
    public ResourceLocation getLocation() {
        return sound.getLocation();
    }
}
