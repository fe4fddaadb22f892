/*
 * Turns a player's mood levels into attribute modifiers, extra hunger and thirst drain, and slower
 * gun reloads. apply receives a byte array of levels: index 0 is fear, index 1 is exhaustion, and
 * other indices feed the modifiers. It first syncs the modifiers, then records fear in a shared
 * weak map that fear() and slowReload() read later. Optional attributes, the thirst API and the
 * gun classes are looked up once when the class loads. Any lookup that fails leaves null, and its
 * effect is then skipped.
 */
package com.gartelio.moodles;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

final class MoodEffects {
    /**
     * Each modifier has a fixed UUID, so modifier() can find its own earlier value on the next
     * call and replace it instead of stacking a new one.
     */
    private static final UUID ATTACK_SPEED = UUID.fromString("40a83fc2-e6cc-4d96-b6b7-8a969767125d");
    private static final UUID MOVEMENT_SPEED = UUID.fromString("e7c2ce7f-6f1f-4a7b-9f41-3db3bd3cc47a");
    private static final UUID STAMINA_REGEN = UUID.fromString("a4ad32ad-a3fa-4a90-a29d-b9661e61f3e6");
    private static final UUID SPRINT_COST = UUID.fromString("a1824426-bd7d-4f14-a409-a7761186d7f1");
    private static final UUID MAX_STAMINA = UUID.fromString("eddf6063-473d-417f-9210-7ec59130e67a");
    private static final UUID JUMP_COST = UUID.fromString("c1ac78cb-ea98-4a9a-8427-7951691db7d0");
    private static final UUID ATTACK_COST = UUID.fromString("6db04e2b-3ef6-4b65-9703-07caf2bfbff5");
    /**
     * modifier() returns early for any of these attributes that resolves to null.
     */
    private static final Attribute PEAK_MAX_STAMINA = attribute("peakstamina", "max_stamina");
    private static final Attribute PEAK_JUMP_COST = attribute("peakstamina", "jump_cost_multiplier");
    private static final Attribute PEAK_ATTACK_COST = attribute("peakstamina", "attack_cost_multiplier");
    /**
     * Indexed by the exhaustion level levels[1], so that level must be 0 to 5; only levels 4 and 5
     * add drain.
     */
    private static final float[] EXHAUSTED_FOOD_COST = {0f,0f,0f,0f,.020f,.040f};
    private static final float[] EXHAUSTED_THIRST_COST = {0f,0f,0f,0f,.012f,.024f};

    private static final Attribute PEAK_STAMINA_REGEN = attribute("peakstamina", "stamina_regen");

    private static final Attribute PEAK_SPRINT_COST = attribute("peakstamina", "sprint_cost_multiplier");
    /**
     * Indexed by fear levels[0], so fear must be 0 to 3, or the lookup throws.
     */
    private static final float[] FOOD_COST = {0f,.020f,.050f,.100f};
    private static final float[] THIRST_COST = {0f,.012f,.030f,.060f};

    private static final Method ADD_THIRST_EXHAUSTION = findThirstMethod();

    /**
     * Milliseconds per fear level that the reload start time is pushed back, before scaling by
     * steadiness.
     */
    private static final long[] RELOAD_LAG_MS = {0, 5, 10, 16};
    private static final Method TACZ_OPERATOR = method("com.tacz.guns.api.entity.IGunOperator", "fromLivingEntity", LivingEntity.class);
    private static final Method TACZ_DATA = method("com.tacz.guns.api.entity.IGunOperator", "getDataHolder");
    private static final Field TACZ_RELOAD_TIME = field("com.tacz.guns.entity.shooter.ShooterDataHolder", "reloadTimestamp");
    private static final Field TACZ_RELOAD_STATE =
            field("com.tacz.guns.entity.shooter.ShooterDataHolder", "reloadStateType");
    private static final Method TACZ_IS_RELOADING =
            method("com.tacz.guns.api.entity.ReloadState$StateType", "isReloading");
    /**
     * Weak keys let an entry drop once its player object is no longer referenced elsewhere.
     */
    private static final Map<ServerPlayer,Integer> FEAR = new WeakHashMap<>();

    private MoodEffects() {
    }

    /**
     * Example: with fear 2 and exhaustion 5, food is .050 + .040 = .090 and thirst is .030 + .024
     * = .054.
     */
    static void apply(ServerPlayer player, byte[] levels) {
        applyModifiers(player, levels);
        int fear = levels[0];
        FEAR.put(player, fear);
        // Fear is recorded before this check, so slowReload still sees it even when no drain is
        // applied here.
        if (player.m_7500_() || player.m_5833_()) return;

        float food = FOOD_COST[fear] + EXHAUSTED_FOOD_COST[levels[1]];
        float thirst = THIRST_COST[fear] + EXHAUSTED_THIRST_COST[levels[1]];
        if (food > 0f) player.m_36324_().m_38703_(food);
        addThirstExhaustion(player, thirst);
    }

    static void addThirstExhaustion(ServerPlayer player, float thirst) {
        // The target is static, so it is invoked with a null receiver; reflection failures are
        // dropped silently.
        if (thirst <= 0f || ADD_THIRST_EXHAUSTION == null) return;
        try {
            ADD_THIRST_EXHAUSTION.invoke(null, player, thirst);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Pain is levels[3] and sickness is levels[8]. Stamina example: exhaustion 2, pain 1,
     * levels[2]=3, levels[6]=0, levels[7]=1, sick 3 gives -0.10 - 0.05 + 0.15 - 0 - 0.05 - 0.20 =
     * -0.25.
     */
    static void applyModifiers(ServerPlayer player, byte[] levels) {
        int exhaustion = levels[1], pain = levels[3];
        // When not playing, every amount is 0, which removes any modifier already present.
        boolean playing = !player.m_7500_() && !player.m_5833_();
        modifier(player, Attributes.f_22283_, ATTACK_SPEED, "Gartelio pain attack speed", playing ? -0.04 * pain : 0);
        int sick = levels[8];
        // At the highest fear level, enough adrenaline grants a small speed bonus.
        double adrenaline = levels[0] == 3 && Courage.value(player, Courage.ADRENALINE) >= 0.5 ? 0.05 : 0;
        // Example: exhaustion 5 and sick 3 with adrenaline give -0.06 - 0.03 + 0.05 = -0.04.
        modifier(player, Attributes.f_22279_, MOVEMENT_SPEED, "Gartelio exhaustion movement speed",
                playing ? (exhaustion==5 ? -0.06 : exhaustion==4 ? -0.03 : 0) + (sick==3 ? -0.03 : 0) + adrenaline : 0);
        modifier(player, PEAK_STAMINA_REGEN, STAMINA_REGEN, "Gartelio stamina recovery", playing ? -0.05*exhaustion-0.05*pain+0.05*levels[2] - 0.10*levels[6] - 0.05*levels[7] - 0.10*Math.max(0,sick-1) : 0);
        modifier(player, PEAK_SPRINT_COST, SPRINT_COST, "Gartelio sprint cost", playing ? 0.06*exhaustion : 0);
        modifier(player, PEAK_MAX_STAMINA, MAX_STAMINA, "Gartelio exhaustion max stamina", playing && exhaustion >= 4 ? exhaustion==5 ? -0.20 : -0.10 : 0);
        // Exhaustion 3, 4 and 5 give 0.10, 0.20 and 0.30; jump and attack cost share this value.
        double heavyCost = playing && exhaustion >= 3 ? 0.10*(exhaustion - 2) : 0;
        modifier(player, PEAK_JUMP_COST, JUMP_COST, "Gartelio exhaustion jump cost", heavyCost);
        modifier(player, PEAK_ATTACK_COST, ATTACK_COST, "Gartelio exhaustion attack cost", heavyCost);
    }

    /**
     * Returns 0 for a player that apply has never seen.
     */
    static int fear(ServerPlayer player) {
        return FEAR.getOrDefault(player, 0);
    }

    /**
     * Example: fear 3 with steadiness 0.25 adds round(16 * 0.75) = 12 ms. Each call made during a
     * reload adds the lag again.
     */
    static void slowReload(ServerPlayer player) {
        int fear = FEAR.getOrDefault(player, 0);
        // Every reflective handle must have resolved before the reload data is touched.
        if (fear == 0 || player.m_7500_() || player.m_5833_() || TACZ_RELOAD_TIME == null || TACZ_OPERATOR == null || TACZ_DATA == null ||
                TACZ_RELOAD_STATE == null || TACZ_IS_RELOADING == null) return;
        try {
            Object data = TACZ_DATA.invoke(TACZ_OPERATOR.invoke(null, player));
            long started = TACZ_RELOAD_TIME.getLong(data);
            Object state = TACZ_RELOAD_STATE.get(data);
            if (started > 0 && state != null && Boolean.TRUE.equals(TACZ_IS_RELOADING.invoke(state))) {
                // Capping steadiness at 1 keeps the scale factor from going below zero.
                double steadiness = Math.min(1, Courage.value(player, Courage.FEAR_STEADINESS));
                TACZ_RELOAD_TIME.setLong(data, started + Math.round(RELOAD_LAG_MS[fear] * (1 - steadiness)));
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Only public members are found, and a missing class or member yields null.
     */
    private static Method method(String className, String name, Class<?>... arguments) {
        try {
            return Class.forName(className).getMethod(name, arguments);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static Field field(String className, String name) {
        try {
            return Class.forName(className).getField(name);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static Attribute attribute(String namespace, String path) {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(namespace,path));
    }

    /**
     * The modifier is left in place if it is within 0.0001 of the new amount; otherwise it is
     * removed, and a nonzero amount is re-added. MULTIPLY_TOTAL scales the final value by (1 +
     * amount).
     */
    private static void modifier(ServerPlayer player, Attribute attribute, UUID id, String name, double amount) {
        if (attribute == null) return;
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        AttributeModifier previous = instance.m_22111_(id);
        if (previous != null && Math.abs(previous.m_22218_() - amount) < 0.0001) return;
        if (previous != null) instance.m_22120_(id);
        if (amount != 0) instance.m_22118_(new AttributeModifier(id,name,amount,AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * Returns null when the thirst API class or its static (Player, float) method is absent.
     */
    private static Method findThirstMethod() {
        try {
            return Class.forName("sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil")
                    .getMethod("addExhaustion", Player.class, float.class);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
