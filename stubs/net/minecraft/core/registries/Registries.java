package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** Stand-in for Minecraft's Registries: the registry keys the mod names. */
public final class Registries {
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ =
            ResourceKey.createRegistryKey(new ResourceLocation("entity_type"));

    private Registries() {
    }
}
