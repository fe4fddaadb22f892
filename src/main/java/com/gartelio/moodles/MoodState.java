/*
 * Tracks each player's stress (values[0]) and relief (values[1]) together with sedative
 * countdowns, walked distance and a Sickness object, and stores them under TAG in the player's
 * persistent data through load and save. Each update call counts nearby threats and derives a fear
 * target from threshold counts, light, health, bleeding and infection. It then moves stress toward
 * that target, adds walked distance from foot statistics, handles rest and sickness, and grants
 * relief once an escape is confirmed. levels turns this state into COUNT display levels, and any
 * per-axis test override in TEST_LEVELS replaces the computed value. The static WeakHashMaps keyed
 * by player hold transient data that save never writes.
 */
package com.gartelio.moodles;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

final class MoodState {
    static final String TAG = "GartelioMoodles";
    /**
     * Number of display axes in levels: 0 stress, 1 walked distance, 2 relief, 3 pain, 4 sedated,
     * 5 withdrawal, 6 bleeding, 7 infected, 8 sickness stage; test overrides use the same indices.
     */
    static final int COUNT = 9;

    /**
     * Index i of values is stored under KEYS[i], so index 0 is stress and index 1 is relief.
     */
    private static final String[] KEYS = {"Stress", "Relieved"};
    private static final long CM_PER_LEVEL = 100_000;   // 1 km
    /**
     * Five levels of CM_PER_LEVEL, which matches the cap of 5 on axis 1 in levels.
     */
    private static final long MAX_FOOT_DISTANCE_CM = 500_000;
    /**
     * Weak keys let entries go once a player object is collected; nothing in these maps survives a
     * restart.
     */
    private static final Map<ServerPlayer, byte[]> TEST_LEVELS = new WeakHashMap<>();
    private static final Map<ServerPlayer, Long> ACUTE_PAIN_UNTIL = new WeakHashMap<>();
    private static final int ACUTE_PAIN_TICKS = 100;
    private static final Map<ServerPlayer, Integer> BED_SECONDS = new WeakHashMap<>();
    private static final Map<ServerPlayer, Integer> REST_SECONDS = new WeakHashMap<>();
    private static final int BED_RESET_SECONDS = 120;
    private static final int REST_LEVEL_SECONDS = 60;
    private static final int REST_MIN_LEVEL = 2;
    private static final double THREAT_RADIUS = 18.0;
    private static final double THREAT_VERTICAL = 6.0;
    /**
     * Compared as a squared distance, so 25 corresponds to 5 blocks.
     */
    private static final double CLOSE_DISTANCE_SQR = 25.0;
    private static final double CLOSE_VERTICAL = 2.0;
    private static final long SEEN_MEMORY_TICKS = 100L;
    private static final int ESCAPE_CONFIRM_SECONDS = 3;
    private static final Map<ServerPlayer, Map<Integer, Long>> LAST_SEEN = new WeakHashMap<>();
    private static final Map<ServerPlayer, Integer> CLEAR_SECONDS = new WeakHashMap<>();
    private static final Map<ServerPlayer, int[]> LAST_THREATS = new WeakHashMap<>();
    static final TagKey<EntityType<?>> HUMANS = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("lazarusmoodles", "human"));
    private static final long HUMAN_ATTACK_MEMORY_TICKS = 200L;
    private static final Map<ServerPlayer, Map<Integer, Long>> ATTACKED_BY = new WeakHashMap<>();
    private static final ResourceLocation BLEEDING = new ResourceLocation("apocalypsenow", "bleeding");
    private static final ResourceLocation SEVERE_BLEEDING = new ResourceLocation("apocalypsenow", "severebleeding");
    /**
     * Indexed by bleeding level 0..2. 34 maps to stress level 1 and 59 to level 2, so bleeding
     * holds fear at least at those levels.
     */
    private static final float[] BLEEDING_FEAR_FLOOR = {0f, 34f, 59f};
    private static final ResourceLocation INFECTED = new ResourceLocation("hordes", "infected");
    private static final ResourceLocation[] PAINKILLERS = {
            new ResourceLocation("legendarysurvivaloverhaul", "painkiller"),
            new ResourceLocation("apocalypsenow", "painkillerseffect")};
    /**
     * Indexed by the escaped stage, which is peak fear's level capped at 3.
     */
    private static final float[] RELIEF_GAIN = {0f, 20f, 40f, 70f};
    /**
     * Indexed by relief level 0..4; higher relief makes stress fall faster.
     */
    private static final float[] FEAR_RECOVERY = {5f, 7f, 8f, 9f, 10f};
    private static final int SEDATED_SECONDS = 180;
    private static final int WITHDRAWAL_SECONDS = 300;
    private static final int MAX_TOLERANCE = 4;
    private static final long TOLERANCE_WINDOW_TICKS = 24000L;

    private final float[] values = new float[KEYS.length];
    private int sedatedSeconds;
    private int withdrawalSeconds;
    private int pendingWithdrawalSeconds;
    private int tolerance;
    /**
     * Starting far in the past keeps now - lastDoseTime from overflowing and always beyond
     * TOLERANCE_WINDOW_TICKS, so the first dose gets tolerance 0.
     */
    private long lastDoseTime = Long.MIN_VALUE / 2;
    private boolean wasThreatened;
    private float peakFear;
    private long footDistanceCm;
    /**
     * Raw sum of the three foot statistics at the last update; only increases over it are added to
     * footDistanceCm.
     */
    private long lastFootStatCm;
    final Sickness sickness = new Sickness();

    static MoodState load(ServerPlayer player) {
        MoodState state = new MoodState();
        CompoundTag tag = player.getPersistentData().m_128469_(TAG);
        for (int i = 0; i < state.values.length; i++) state.values[i] = tag.m_128457_(KEYS[i]);
        if (!tag.m_128441_("Stress")) {
            // Migrate stress from the retired moodlets of the old model.
            if (tag.m_128457_("Irritated") >= 15f) state.values[0] = 60f;
            else if (tag.m_128457_("Panicked") >= 15f) state.values[0] = 60f;
            else if (tag.m_128457_("Fearful") >= 15f) state.values[0] = 35f;
            else if (tag.m_128457_("Tense") >= 15f) state.values[0] = 15f;
        }
        // Keeps loaded stress below 85 so it never starts at level 4.
        state.values[0] = Math.min(84f, state.values[0]);
        state.wasThreatened = tag.m_128471_("WasThreatened");
        state.peakFear = tag.m_128457_("PeakFear");
        state.sedatedSeconds = tag.m_128451_("SedatedSeconds");
        state.withdrawalSeconds = tag.m_128451_("WithdrawalSeconds");
        state.pendingWithdrawalSeconds = tag.m_128451_("PendingWithdrawalSeconds");
        state.tolerance = tag.m_128451_("SedativeTolerance");
        if (tag.m_128441_("LastDoseTime")) state.lastDoseTime = tag.m_128454_("LastDoseTime");
        // Clamped to 0..MAX_FOOT_DISTANCE_CM in case the stored value is out of range.
        state.footDistanceCm = Math.max(0, Math.min(MAX_FOOT_DISTANCE_CM, tag.m_128454_("FootDistanceCm")));
        // Without a stored baseline, the current statistics become the baseline so lifetime
        // walking already recorded is not counted as new distance.
        state.lastFootStatCm = tag.m_128441_("LastFootStatCm")
                ? tag.m_128454_("LastFootStatCm") : footStats(player);
        state.sickness.load(tag);
        return state;
    }

    void save(ServerPlayer player) {
        // A fresh compound replaces the old one under TAG, so keys not written here, such as the
        // ones load reads for migration, do not survive a save.
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < values.length; i++) tag.m_128350_(KEYS[i], values[i]);
        tag.m_128379_("WasThreatened", wasThreatened);
        tag.m_128350_("PeakFear", peakFear);
        tag.m_128405_("SedatedSeconds", sedatedSeconds);
        tag.m_128405_("WithdrawalSeconds", withdrawalSeconds);
        tag.m_128405_("PendingWithdrawalSeconds", pendingWithdrawalSeconds);
        tag.m_128405_("SedativeTolerance", tolerance);
        tag.m_128356_("LastDoseTime", lastDoseTime);
        tag.m_128356_("FootDistanceCm", footDistanceCm);
        tag.m_128356_("LastFootStatCm", lastFootStatCm);
        sickness.save(tag);
        player.getPersistentData().m_128365_(TAG, tag);
    }

    void update(ServerPlayer player) {
        int nearby = countThreats(player);
        int light = player.m_284548_().m_46803_(player.m_20183_());
        float health = player.m_21223_() / player.m_21233_();
        boolean threatened = nearby > 0;

        int panic = (int) Courage.value(player, Courage.PANIC_THRESHOLD);
        int[] thresholds = thresholds(player);
        // With Courage values of 0, thresholds are 1, 3 and 6. For example, 4 monsters at 0.6
        // health are not a rout (4 < 6, and health is not below 0.5), but they are outnumbered (4
        // >= 3), so the target is 59.
        boolean rout = nearby >= thresholds[2] ||
                nearby >= 3 + panic / 2 && health < 0.5f;
        boolean outnumbered = nearby >= thresholds[1] || health < 0.45f;
        boolean darkness = light < 4 && Courage.value(player, Courage.DARK_IMMUNITY) < 0.5;
        // Fewer threats than the first threshold and no darkness give 0; any other case not above
        // gives 34.
        float target = rout ? 84f :
                outnumbered ? 59f :
                        nearby < thresholds[0] && !darkness ? 0f : 34f;
        target = Math.max(target, BLEEDING_FEAR_FLOOR[bleeding(player)]);
        if (infected(player) >= 4) target = Math.max(target, 34f);
        float multiplier = 1f - Courage.fearResistance(player);
        int forcedRelief = testLevel(player, 2);
        int relief = Math.min(4, forcedRelief >= 0 ? forcedRelief : level(values[1]));

        // Counting down first lets a countdown that reaches zero this step already count as ended
        // in the checks below.
        tickSedatives();
        boolean sedated = sedated(player);
        boolean withdrawal = withdrawal(player);
        if (withdrawal) multiplier *= 1.5f;
        // Example: relief level 2 gives 8, and withdrawal lowers it to 6. The Math.max(1f, ...)
        // below still guarantees a drop of at least 1 when recovery is zero or negative.
        float recovery = FEAR_RECOVERY[relief]
                + (float) Courage.value(player, Courage.FEAR_RECOVERY)
                - (withdrawal ? 2 : 0);

        float before = values[0];
        // Sedation overrides the target and removes 50 per call, and it clears the peak so no
        // escape relief builds up while sedated.
        if (sedated) {
            values[0] = Math.max(0f, values[0] - 50f);
            peakFear = 0f;
        } else if (values[0] < target) {
            // Rises by at most 10, 9 or 8 per call, scaled by the resistance multiplier, and never
            // overshoots the target.
            values[0] = Math.min(target, values[0] +
                    (rout ? 10 : outnumbered ? 9 : 8) * multiplier);
        } else {
            values[0] = Math.max(target, values[0] - Math.max(1f, recovery));
        }
        // Only rises made while threatened are recorded; the peak later decides how much escape
        // relief is given.
        if (threatened && values[0] > before) peakFear = Math.max(peakFear, values[0]);

        long footStat = footStats(player);
        boolean still = footStat == lastFootStatCm;
        // If the statistic went down, nothing is added and only the baseline moves to the new
        // value.
        if (footStat > lastFootStatCm) {
            footDistanceCm = Math.min(MAX_FOOT_DISTANCE_CM, footDistanceCm + footStat - lastFootStatCm);
        }
        lastFootStatCm = footStat;

        rest(player, still);
        // The resting flag is the bed check, or standing still while m_6047_ holds; axis 8 of the
        // test overrides goes to Sickness.
        sickness.tick(player, player.m_5803_() || still && player.m_6047_(),
                testLevel(player, 8));

        // Counts consecutive calls without threats and drops to 0 whenever a threat is present.
        int clear = threatened ? 0 : CLEAR_SECONDS.getOrDefault(player, 0) + 1;
        CLEAR_SECONDS.put(player, clear);
        if (threatened) {
            wasThreatened = true;
            move(1, -8f);
        } else if (wasThreatened && clear >= ESCAPE_CONFIRM_SECONDS) {
            int escapedStage = Math.min(3, level(peakFear));
            move(1, RELIEF_GAIN[escapedStage]);
            Courage.onEscape(player, escapedStage);
            peakFear = 0f;
            wasThreatened = false;
        } else {
            // Also reached during the first clear calls before an escape is confirmed, so relief
            // keeps draining by 2 until then.
            move(1, -2f);
        }
    }

    /**
     * Each threshold is forced at least one above the previous one. Example: a tense bonus of 3
     * with other bonuses at 0 gives 4, then max(3, 5) = 5, then max(6, 6) = 6.
     */
    static int[] thresholds(Player player) {
        int tense = 1 + (int) Courage.value(player, Courage.TENSE_THRESHOLD);
        int scared = Math.max(3 + (int) Courage.value(player, Courage.FEARFUL_THRESHOLD), tense + 1);
        int panic = Math.max(6 + (int) Courage.value(player, Courage.PANIC_THRESHOLD), scared + 1);
        return new int[] {tense, scared, panic};
    }

    // Counts nearby threats by kind: 0 visible, 1 hunting the player unseen,
    // 2 close on the same level, 3 seen recently.
    private static int countThreats(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        // Holds the tick when each monster was last in sight, keyed by its numeric id, for the
        // kind 3 memory.
        Map<Integer, Long> seenAt = LAST_SEEN.computeIfAbsent(player, ignored -> new HashMap<>());
        int[] kinds = new int[4];
        int count = 0;
        for (Monster monster : player.m_284548_().m_6443_(Monster.class,
                player.m_20191_().m_82377_(THREAT_RADIUS, THREAT_VERTICAL, THREAT_RADIUS), LivingEntity::m_6084_)) {
            double dy = Math.abs(monster.m_20186_() - player.m_20186_());
            int kind;
            // Humans never update seenAt and can never be kind 2 or 3.
            if (monster.m_6095_().m_204039_(HUMANS)) {
                // Humans only count once they target or have recently hit the player.
                Long hitAt = ATTACKED_BY.getOrDefault(player, Map.of()).get(monster.m_19879_());
                boolean hostile = monster.m_5448_() == player
                        || hitAt != null && now - hitAt <= HUMAN_ATTACK_MEMORY_TICKS;
                if (!hostile) continue;
                kind = player.m_142582_(monster) ? 0 : 1;
            } else if (player.m_142582_(monster)) {
                seenAt.put(monster.m_19879_(), now);
                kind = 0;
            } else if (monster.m_5448_() == player) {
                kind = 1;
            } else if (monster.m_20280_(player) <= CLOSE_DISTANCE_SQR && dy <= CLOSE_VERTICAL) {
                kind = 2;
            } else {
                // A monster never seen defaults far in the past, so it fails the memory check and
                // is skipped.
                if (now - seenAt.getOrDefault(monster.m_19879_(), Long.MIN_VALUE / 2) > SEEN_MEMORY_TICKS) continue;
                kind = 3;
            }
            kinds[kind]++;
            count++;
        }
        // Pruning after the scan keeps both maps limited to entries that are still inside their
        // memory windows.
        seenAt.values().removeIf(time -> now - time > SEEN_MEMORY_TICKS);
        Map<Integer, Long> attacks = ATTACKED_BY.get(player);
        if (attacks != null) attacks.values().removeIf(time -> now - time > HUMAN_ATTACK_MEMORY_TICKS);
        // Stores the breakdown for lastThreats; its entries add up to the returned count.
        LAST_THREATS.put(player, kinds);
        return count;
    }

    static void markAttackedBy(ServerPlayer player, Entity attacker) {
        // Only attackers in the HUMANS tag are remembered, because countThreats checks this map
        // only for them; a null attacker is ignored.
        if (attacker != null && attacker.m_6095_().m_204039_(HUMANS)) {
            ATTACKED_BY.computeIfAbsent(player, ignored -> new HashMap<>())
                    .put(attacker.m_19879_(), player.m_9236_().m_46467_());
        }
    }

    static int[] lastThreats(ServerPlayer player) {
        // Returns the stored array itself, or a new zero array if no scan has run for this player.
        return LAST_THREATS.getOrDefault(player, new int[4]);
    }

    private void rest(ServerPlayer player, boolean still) {
        // onSleep fires only on the call where the counter reaches BED_RESET_SECONDS, so it fires
        // once per uninterrupted stretch; leaving the bed resets the counter.
        if (player.m_5803_()) { if (BED_SECONDS.merge(player, 1, Integer::sum) == BED_RESET_SECONDS) onSleep(player); }
        else BED_SECONDS.remove(player);

        // Resting here requires stress below 15, which is level 0.
        boolean sitting = still && player.m_6047_() && player.m_20096_() && values[0] < 15f;
        if (!sitting) { REST_SECONDS.remove(player); return; }
        long walkedLevels = footDistanceCm / CM_PER_LEVEL;
        int elapsed = REST_SECONDS.merge(player, 1, Integer::sum);
        // Every REST_LEVEL_SECONDS of continuous sitting drops walked distance one whole level,
        // never below REST_MIN_LEVEL. Example: 450000 cm is 4 levels, and after 60 s it becomes
        // 300000 cm. At 2 levels or fewer nothing changes.
        if (elapsed % REST_LEVEL_SECONDS == 0 && walkedLevels > REST_MIN_LEVEL)
            footDistanceCm = (walkedLevels - 1L) * CM_PER_LEVEL;
    }

    /**
     * Moving the baseline forward keeps walking done before sleep from being added again on the
     * next update.
     */
    void onSleep(ServerPlayer player) { footDistanceCm = 0; lastFootStatCm = footStats(player); }

    void onHurt(ServerPlayer player, float amount) {
        // Sedation blocks fear from damage.
        if (sedated(player)) return;
        float multiplier = (1f - Courage.fearResistance(player)) * (1f - (float)
                Math.min(1.0, Courage.value(player, Courage.FEAR_DAMAGE_RESISTANCE)));
        // With damage panic immunity, the cap is the larger of current stress and 59, so damage
        // cannot push stress past 59 but also never lowers it.
        float cap = Courage.value(player, Courage.DAMAGE_PANIC_IMMUNITY) >= 0.5
                ? Math.max(values[0], 59f) : 84f;
        // Example: 4 damage with both multipliers at 1 adds min(30, 22) = 22.
        values[0] = Math.min(cap, values[0] + Math.min(30f,
                10f + amount * 3f) * multiplier);
        if (wasThreatened) peakFear = Math.max(peakFear, values[0]);
    }

    byte[] levels(ServerPlayer player) {
        byte[] levels = new byte[COUNT];
        levels[0] = level(values[0]);
        // Stress shows at most level 3 on this axis.
        levels[0] = (byte) Math.min(3, levels[0]);
        levels[1] = (byte) Math.min(5L, footDistanceCm / CM_PER_LEVEL);
        levels[2] = level(values[1]);
        float health = player.m_21223_() / player.m_21233_();
        // Example: 0.4 health gives pain 2, acute pain raises it to 3, and painkillers lower it to
        // 1.
        int pain = health > 0.8f ? 0 :
                health <= 0.25f ? 3 :
                        health <= 0.5f ? 2 :
                                1;
        long now = player.m_9236_().m_46467_();
        if (ACUTE_PAIN_UNTIL.getOrDefault(player, 0L) > now) {
            pain = Math.min(3, pain + 1);
        }
        if (onPainkillers(player)) pain = Math.max(0, pain - 2);
        levels[3] = (byte) pain;
        levels[4] = (byte) (sedatedSeconds > 0 ? 1 : 0);
        levels[5] = (byte) (withdrawalSeconds > 0 ? 1 : 0);
        // Axes 4 to 7 use the raw countdowns and natural effects; test overrides are applied only
        // in the loop at the end.
        levels[6] = (byte) naturalBleeding(player);
        levels[7] = (byte) naturalInfected(player);
        levels[8] = (byte) sickness.stage;
        // Withdrawal, whether real or forced, shows as one extra distance level, up to 5.
        if (withdrawal(player)) levels[1] = (byte) Math.min(5, levels[1] + 1);
        for (int i = 0; i < COUNT; i++) {
            int forced = testLevel(player, i);
            if (forced >= 0) levels[i] = (byte) forced;
        }
        return levels;
    }

    static int bleeding(ServerPlayer player) {
        // A test override of 0 or higher replaces the natural level.
        int level = testLevel(player, 6);
        return level >= 0 ? level : naturalBleeding(player);
    }

    private static int naturalBleeding(Player player) {
        if (hasEffect(player, SEVERE_BLEEDING)) return 2;
        return hasEffect(player, BLEEDING) ? 1 : 0;
    }

    static int infected(ServerPlayer player) {
        int level = testLevel(player, 7);
        return level >= 0 ? level : naturalInfected(player);
    }

    private static int naturalInfected(Player player) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(INFECTED);
        MobEffectInstance instance = effect == null ? null : player.m_21124_(effect);
        // The level is one more than the instance's m_19564_ value, capped at 4.
        return instance == null ? 0 :
                Math.min(4, instance.m_19564_() + 1);
    }

    private static boolean hasEffect(Player player, ResourceLocation id) {
        // An effect id that is not registered counts as absent.
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
        return effect != null && player.m_21023_(effect);
    }

    private void tickSedatives() {
        // When sedation runs out, the pending withdrawal starts. Withdrawal does not count down on
        // the same call it starts, nor while sedation is still running.
        if (sedatedSeconds > 0 && --sedatedSeconds == 0) {
            withdrawalSeconds = pendingWithdrawalSeconds;
            pendingWithdrawalSeconds = 0;
        } else if (withdrawalSeconds > 0) {
            withdrawalSeconds--;
        }
    }

    private boolean sedated(ServerPlayer player) {
        return effective(player, 4, sedatedSeconds);
    }

    private boolean withdrawal(ServerPlayer player) {
        return effective(player, 5, withdrawalSeconds);
    }

    private static boolean effective(ServerPlayer player, int axis, int countdown) {
        int forced = testLevel(player, axis);
        // An override of 0 forces the state off, any higher value forces it on, and -1 falls back
        // to the countdown.
        return forced >= 0 ? forced > 0 : countdown > 0;
    }

    void takeSedative(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        // A dose within TOLERANCE_WINDOW_TICKS of the previous one raises tolerance up to
        // MAX_TOLERANCE; any later dose resets it to 0.
        tolerance = now - lastDoseTime < TOLERANCE_WINDOW_TICKS
                ? Math.min(MAX_TOLERANCE, tolerance + 1) : 0;
        lastDoseTime = now;
        // Tolerance 1 gives round(180 * 0.75) = 135 seconds of sedation and round(300 * 1.5) = 450
        // seconds of pending withdrawal. Tolerance 4 gives 57 and 1519.
        sedatedSeconds = (int) Math.round(SEDATED_SECONDS * Math.pow(0.75, tolerance));
        pendingWithdrawalSeconds = (int) Math.round(WITHDRAWAL_SECONDS * Math.pow(1.5, tolerance));
        // A new dose cancels any withdrawal in progress until this sedation ends.
        withdrawalSeconds = 0;
    }

    static void markAcutePain(ServerPlayer player) {
        // Each call restarts the window at the current tick, so levels adds one pain level for the
        // next ACUTE_PAIN_TICKS.
        ACUTE_PAIN_UNTIL.put(player, player.m_9236_().m_46467_() + ACUTE_PAIN_TICKS);
    }

    static boolean onPainkillers(Player player) {
        for (ResourceLocation id : PAINKILLERS) if (hasEffect(player, id)) return true;
        return false;
    }

    static void setTestLevel(ServerPlayer player, int axis, int level) {
        // A new array starts with every axis at -1, which means no override.
        byte[] levels = TEST_LEVELS.computeIfAbsent(player, p -> {
            byte[] array = new byte[COUNT];
            Arrays.fill(array, (byte) -1);
            return array;
        });
        levels[axis] = (byte) level;
    }

    static void clearTestLevel(ServerPlayer player, int axis) {
        byte[] levels = TEST_LEVELS.get(player);
        if (levels == null) return;
        levels[axis] = -1;
        boolean empty = true;
        for (byte value : levels) if (value >= 0) empty = false;
        // The player's entry is dropped once every axis is back to -1.
        if (empty) TEST_LEVELS.remove(player);
    }

    static void clearTestLevels(ServerPlayer player) { TEST_LEVELS.remove(player); }

    static int testLevel(ServerPlayer player, int axis) {
        byte[] levels = TEST_LEVELS.get(player);
        // Returns -1 when no override is set for this player.
        return levels == null ? -1 : levels[axis];
    }

    private void move(int index, float delta) {
        // Values are held within 0..100.
        values[index] = Math.max(0f, Math.min(100f, values[index] + delta));
    }

    private static byte level(float value) {
        // Cut points 15, 35, 60 and 85: for example, 59 is level 2 and 84 is level 3.
        return (byte) (value < 15f ? 0 :
                value < 35f ? 1 :
                        value < 60f ? 2 :
                                value < 85f ? 3 :
                                        4);
    }

    private static long footStats(ServerPlayer player) {
        // Casting the first term to long makes the whole sum use long arithmetic.
        return (long) player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12994_))
                + player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12996_))
                + player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12995_));
    }

}
