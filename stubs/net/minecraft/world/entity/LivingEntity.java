package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Minecraft's LivingEntity: health, effects that count down, attributes, item use,
 * line of sight past the level's walls, and damage that posts Forge's LivingHurtEvent and
 * LivingDeathEvent.
 */
public class LivingEntity extends Entity {
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    public final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    /**
     * Seeded from the id, so it repeats per id; Minecraft's entity random is unseeded.
     */
    private final RandomSource random = RandomSource.create(m_19879_());
    public float health = 20.0F;
    public float maxHealth = 20.0F;
    public int f_20916_;
    public float hurtDir;
    public boolean sleeping;
    public boolean climbing;
    public ItemStack mainHand = ItemStack.EMPTY;
    private int useTicks;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        type.attributes.forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public RandomSource m_217043_() {
        return random;
    }

    public float m_264297_() {
        return hurtDir;
    }

    public boolean m_5803_() {
        return sleeping;
    }

    public boolean m_6147_() {
        return climbing;
    }

    public boolean m_6117_() {
        return useTicks > 0;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        // The off hand is always empty here.
        return hand == InteractionHand.MAIN_HAND ? mainHand : ItemStack.EMPTY;
    }

    public ItemStack m_21211_() {
        return useTicks > 0 ? mainHand : ItemStack.EMPTY;
    }

    public void m_6672_(InteractionHand hand) {
        useTicks = m_21120_(hand).m_41720_().m_8105_(m_21120_(hand));
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public final boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) {
            return false;
        }
        // Replaces any instance of the same effect; Minecraft merges into the existing one and
        // posts MobEffectEvent.Added.
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_142582_(Entity other) {
        double[] from = {x, y + 1.6, z};
        double[] to = {other.x, other.y + 1.6, other.z};
        if (m_20280_(other) > 128.0 * 128.0) {
            return false;
        }
        // A fixed eye height and the level's wall boxes stand in for Minecraft's block ray trace.
        for (AABB wall : level.walls) {
            if (wall.clips(from, to)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0.0F) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        // No armour, absorption or invulnerable ticks: every uncancelled hit takes the full event
        // amount, unlike Minecraft.
        health = Math.max(0.0F, health - event.getAmount());
        f_20916_ = 10;
        Entity attacker = source.m_7639_();
        hurtDir = attacker == null ? 0.0F
                : (float) (Math.toDegrees(Math.atan2(attacker.z - z, attacker.x - x)) - m_146908_());
        if (health <= 0.0F) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (f_20916_ > 0) {
            f_20916_--;
        }
        effects.values().removeIf(instance -> !instance.tick());
        if (useTicks > 0 && --useTicks == 0) {
            mainHand = mainHand.m_41720_().m_5922_(mainHand, level, this);
        }
    }
}
