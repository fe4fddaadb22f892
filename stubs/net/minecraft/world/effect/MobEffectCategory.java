package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffectCategory. */
public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
