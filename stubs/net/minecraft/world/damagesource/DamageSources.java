package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's DamageSources: the damage sources used here. */
public class DamageSources {

    /**
     * New source each call; Minecraft reuses one.
     */
    public DamageSource m_269425_() {
        return new DamageSource("magic", null);
    }

    public DamageSource generic() {
        return new DamageSource("generic", null);
    }

    public DamageSource attack(Entity attacker) {
        return new DamageSource(attacker == null ? "generic" : "attack", attacker);
    }
}
