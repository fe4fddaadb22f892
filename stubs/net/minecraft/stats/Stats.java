package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Stats: the custom stat type and the distance stats the mod reads. */
public final class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    public static final ResourceLocation f_12994_ = new ResourceLocation("walk_one_cm");
    public static final ResourceLocation f_12995_ = new ResourceLocation("crouch_one_cm");
    public static final ResourceLocation f_12996_ = new ResourceLocation("sprint_one_cm");

    private Stats() {
    }
}
