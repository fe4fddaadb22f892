package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's SoundInstance. */
public interface SoundInstance {
    ResourceLocation getLocation();
}
