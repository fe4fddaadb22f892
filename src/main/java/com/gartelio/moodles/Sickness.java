/*
 * Models a per-player illness as counters saved to NBT, advanced by one step per call to tick.
 * Contract starts an incubation countdown. Tick ends that countdown at stage 1, escalates through
 * nextStage, and lowers remaining by recoveryRate until cure. Symptoms cost food and thirst, cause
 * vomiting on a countdown and, at stage 3, periodic damage. Hydration comes by reflection from an
 * optional thirst mod and reads -1 when absent.
 */
package com.gartelio.moodles;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.registries.ForgeRegistries;

final class Sickness {
    static final int MAX_STAGE = 3;
    static final int INCUBATION_MIN = 180;
    static final int INCUBATION_SPREAD = 300;
    static final int ILLNESS_MIN = 1200;
    static final int ILLNESS_SPREAD = 1200;
    static final int QUEASY_SECONDS = 300;
    static final int DEHYDRATED_HYDRATION = 6;
    static final int REHYDRATED_HYDRATION = 12;
    static final int WELL_HYDRATED = 16;
    static final int SEVERE_AFTER = 180;
    static final int RECONTAMINATION_SECONDS = 300;
    static final long RESISTANCE_TICKS = 24_000L;
    static final float RESISTANCE_CHANCE = 0.5F;
    /**
     * Per-call costs indexed by the shown stage 0..3; stage 3 adds 0.05 to food and 0.10 to thirst
     * exhaustion. Load clamps stage to MAX_STAGE to keep this index in range.
     */
    private static final float[] THIRST_COST = {0F, 0.03F, 0.06F, 0.10F};
    private static final float[] FOOD_COST = {0F, 0F, 0.03F, 0.05F};
    private static final int VOMIT_HYDRATION = 3;
    private static final int VOMIT_FOOD = 3;
    private static final int SEVERE_DAMAGE_SECONDS = 30;
    private static final ResourceLocation ANTIBIOTICS = new ResourceLocation(
            "apocalypsenow", "antibioticseffect");
    /**
     * Resolved once at class load; null when the thirst mod's class or method is absent, which
     * hydration turns into -1.
     */
    private static final Method THIRST_CAPABILITY = method(
            "sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil",
            "getThirstCapability", Player.class);

    /**
     * Calls left until onset; 0 means not incubating.
     */
    int incubation;
    int stage;
    int stageSeconds;
    /**
     * Recovery budget; cure runs once it reaches 0 or below.
     */
    int remaining;
    /**
     * Consecutive calls at a known hydration of 6 or less; any other reading resets it to 0.
     */
    int dehydratedSeconds;
    int vomitIn;
    /**
     * Game tick before which each new contract has a 50% chance to be ignored.
     */
    long resistantUntil;

    void load(CompoundTag tag) {
        incubation = tag.m_128451_("SickIncubation");
        stage = Math.min(MAX_STAGE, tag.m_128451_("SickStage"));
        stageSeconds = tag.m_128451_("SickStageSeconds");
        remaining = tag.m_128451_("SickRemaining");
        dehydratedSeconds = tag.m_128451_("SickDehydrated");
        vomitIn = tag.m_128451_("SickVomitIn");
        resistantUntil = tag.m_128454_("SickResistantUntil");
    }

    void save(CompoundTag tag) {
        tag.m_128405_("SickIncubation", incubation);
        tag.m_128405_("SickStage", stage);
        tag.m_128405_("SickStageSeconds", stageSeconds);
        tag.m_128405_("SickRemaining", remaining);
        tag.m_128405_("SickDehydrated", dehydratedSeconds);
        tag.m_128405_("SickVomitIn", vomitIn);
        tag.m_128356_("SickResistantUntil", resistantUntil);
    }

    void contract(long tick, RandomSource random) {
        if (tick < resistantUntil && random.m_188501_() < RESISTANCE_CHANCE) {
            return; // recent immunity fights this dose off
        }
        // An ill player gets 300 more calls of illness. Only stage 2 jumps to 3; stages 1 and 3
        // merely last longer. A player already incubating is left unchanged.
        if (stage > 0) {
            remaining += RECONTAMINATION_SECONDS;
            if (stage == 2) {
                setStage(MAX_STAGE); // recontamination at stage 2 makes the illness severe
            }
        } else if (incubation == 0) {
            // With a draw of 0..300, onset comes 180 to 480 calls later.
            incubation = INCUBATION_MIN + random.m_188503_(INCUBATION_SPREAD + 1);
        }
    }

    /** Test route: the illness starts five seconds from now. */
    void contractNow() {
        if (stage == 0) {
            incubation = 5;
        }
    }

    /**
     * Removes every sickness key except SickResistantUntil, so resistance outlives the reset.
     */
    static void clear(CompoundTag tag) {
        for (String key : new String[] {"SickIncubation", "SickStage", "SickStageSeconds",
                "SickRemaining", "SickDehydrated", "SickVomitIn"}) {
            tag.m_128473_(key);
        }
    }

    void cure(long tick) {
        incubation = 0;
        stage = 0;
        stageSeconds = 0;
        remaining = 0;
        dehydratedSeconds = 0;
        // Brief partial immunity after recovery.
        resistantUntil = tick + RESISTANCE_TICKS;
    }

    void tick(ServerPlayer player, boolean resting, int testStage) {
        long tick = player.m_9236_().m_46467_();
        // Antibiotics cure the infection outright.
        if ((stage > 0 || incubation > 0) && hasEffect(player, ANTIBIOTICS)) {
            cure(tick);
        }
        int hydration = hydration(player);

        // Remaining is drawn as 1200 to 2400. The stage block below runs in the same call, so
        // stageSeconds starts at 1.
        if (incubation > 0 && --incubation == 0) {
            remaining = ILLNESS_MIN + player.m_217043_().m_188503_(ILLNESS_SPREAD + 1);
            setStage(1);
        }
        if (stage > 0) {
            stageSeconds++;
            // Hydration -1 never counts as dehydrated, so without the thirst mod stage 3 is
            // reached only by recontamination and left only by cure.
            dehydratedSeconds = hydration >= 0 && hydration <= DEHYDRATED_HYDRATION
                    ? dehydratedSeconds + 1 : 0;
            int next = nextStage(stage, stageSeconds, dehydratedSeconds, hydration);
            if (next != stage) {
                setStage(next);
            }
            // Severe illness slows recovery; rest and good hydration speed it up.
            remaining -= recoveryRate(stage, resting, hydration);
            if (remaining <= 0) {
                cure(tick);
            }
        }

        // A test stage of 0 or more replaces the real stage for symptoms only; progression still
        // uses the real stage.
        symptoms(player, testStage >= 0 ? testStage : stage);
    }

    private void setStage(int next) {
        // Rising from below 2 primes the first vomit 90 calls out, while a drop from 3 to 2 keeps
        // the running countdown.
        if (next >= 2 && stage < 2) {
            vomitIn = 90;
        }
        stage = next;
        stageSeconds = 0;
    }

    static int nextStage(int stage, int seconds, int dehydrated, int hydration) {
        // One step per call: stage 1 becomes 2 after 300 calls, 2 becomes 3 after 180 dehydrated
        // calls in a row, and 3 drops to 2 at hydration 12 or more.
        if (stage == 1 && seconds >= QUEASY_SECONDS) {
            return 2;
        }
        // Prolonged dehydration makes the illness severe…
        if (stage == 2 && dehydrated >= SEVERE_AFTER) {
            return 3;
        }
        // …and rehydration brings it back down one stage.
        if (stage == 3 && hydration >= REHYDRATED_HYDRATION) {
            return 2;
        }
        return stage;
    }

    static int recoveryRate(int stage, boolean resting, int hydration) {
        if (stage >= 3) {
            return 1; // severe illness recovers at the base rate only
        }
        // Base 1, plus 1 for resting and 1 for hydration of 16 or more, so 1 to 3 below stage 3.
        return 1 + (resting ? 1 : 0) + (hydration >= WELL_HYDRATED ? 1 : 0);
    }

    private void symptoms(ServerPlayer player, int shown) {
        if (shown <= 0 || player.m_7500_() || player.m_5833_()) {
            return;
        }
        RandomSource random = player.m_217043_();
        player.m_36324_().m_38703_(FOOD_COST[shown]);
        MoodEffects.addThirstExhaustion(player, THIRST_COST[shown]);

        if (shown == 1 && random.m_188501_() < 0.02F) {
            effect(player, MobEffects.f_19604_, 120, 0);
        }
        // Counts down only while stage 2 or higher is shown; after vomiting it resets to 60..90
        // calls at stage 3 or 90..150 at stage 2.
        if (shown >= 2 && --vomitIn <= 0) {
            vomit(player);
            vomitIn = shown >= 3
                    ? 60 + random.m_188503_(31)
                    : 90 + random.m_188503_(61);
        }
        if (shown >= 3) {
            effect(player, MobEffects.f_19613_, 60, 0);
            // Fires when f_19797_ divided by 20 is a multiple of 30, and never once health is at
            // or below 4.0.
            if ((player.f_19797_ / 20) % SEVERE_DAMAGE_SECONDS == 0
                    && player.m_21223_() > 4.0F) {
                player.m_6469_(player.m_269291_().m_269425_(), 1.0F);
            }
        }
    }

    private static void vomit(ServerPlayer player) {
        FoodData food = player.m_36324_();
        // Food level drops by 3, floored at 0, and the float value is zeroed; hydration is lowered
        // only when it is known and positive.
        food.m_38705_(Math.max(0, food.m_38702_() - VOMIT_FOOD));
        food.m_38717_(0F);
        int hydration = hydration(player);
        if (hydration > 0) {
            setHydration(player, Math.max(0, hydration - VOMIT_HYDRATION));
        }
        effect(player, MobEffects.f_19604_, 160, 0);
        effect(player, MobEffects.f_19597_, 100, 0);
        player.m_9236_().m_5594_(null, player.m_20183_(), GartelioMoodles.GAG.get(),
                SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    private static void effect(ServerPlayer player, MobEffect type, int duration, int amplifier) {
        player.m_7292_(new MobEffectInstance(type, duration, amplifier, false, false, true));
    }

    private static boolean hasEffect(ServerPlayer player, ResourceLocation id) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
        // False when the id is not registered, as when the mod providing it is absent.
        return effect != null && player.m_21023_(effect);
    }

    static int hydration(ServerPlayer player) {
        try {
            Object capability = THIRST_CAPABILITY == null ? null
                    : THIRST_CAPABILITY.invoke(null, player);
            // Returns -1 when there is no capability or on any reflective or runtime failure;
            // comparisons in tick treat -1 as neither dehydrated nor well hydrated.
            return capability == null ? -1 : (int) capability.getClass()
                    .getMethod("getHydrationLevel").invoke(capability);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return -1;
        }
    }

    /** Sets hydration through the Legendary Survival Overhaul thirst capability, if present. */
    private static void setHydration(ServerPlayer player, int level) {
        try {
            // Reached only after hydration returned a value above 0; failures are swallowed.
            Object capability = THIRST_CAPABILITY.invoke(null, player);
            if (capability != null) {
                capability.getClass().getMethod("setHydrationLevel", int.class)
                        .invoke(capability, level);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private static Method method(String className, String name, Class<?>... parameters) {
        try {
            return Class.forName(className).getMethod(name, parameters);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
