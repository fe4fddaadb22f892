package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's DamageSource: its kind and the entity responsible, if any. */
public record DamageSource(String type, Entity entity) {

    public Entity m_7639_() {
        return entity;
    }
}
