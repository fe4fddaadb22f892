package net.minecraft.core;

/** Stand-in for Minecraft's Registry type, used only as the type of registry keys. */
public interface Registry<T> {
}
