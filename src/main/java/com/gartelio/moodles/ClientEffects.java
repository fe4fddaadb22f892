package com.gartelio.moodles;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side moodle feedback: aim sway and tremor, heartbeat, breathing and
 * other status sounds, camera flinches and shakes, small field-of-view changes
 * and screen overlays (vignettes, hit flash, eyelids).
 *
 * All motion is cosmetic and client-only. The optional TaCZ aiming check is
 * looked up by reflection and gates the sway together with the vanilla
 * bow, crossbow and trident checks.
 */
@Mod.EventBusSubscriber(modid = "lazarusmoodles", value = Dist.CLIENT)
public final class ClientEffects {

    private static final Method TACZ_OPERATOR =
            method("com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator", "fromLocalPlayer", LocalPlayer.class);
    private static final Method TACZ_IS_AIMING =
            method("com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator", "isAim");

    private static final ResourceLocation VIGNETTE = new ResourceLocation("textures/misc/vignette.png");

    // Per-level data, indexed 0..3: off, mild, medium, severe.
    private static final float[] SWAY_DEGREES = {0.0F, 0.35F, 0.9F, 1.8F};
    private static final float[] TREMOR_DEGREES = {0.0F, 0.0F, 0.12F, 0.3F};
    private static final int[] BEAT_TICKS = {0, 0, 14, 9};
    private static final float[] BEAT_VOLUME = {0.0F, 0.0F, 0.45F, 0.8F};
    private static final float[] VIGNETTE_STRENGTH = {0.0F, 0.25F, 0.5F, 0.75F};

    // Extra sway per exhaustion level (0..5).
    private static final float[] EXHAUSTED_SWAY_DEGREES = {0.0F, 0.0F, 0.0F, 0.0F, 0.3F, 0.5F};

    // Fraction of sway and tremor removed per relief level (0..4).
    private static final float[] RELIEVED_STEADY = {0.0F, 0.2F, 0.3F, 0.4F, 0.5F};

    private static final int CALM_BEAT_TICKS = 20 * 7;

    // Tired vignette strength per exhaustion level (0..5).
    private static final float[] TIRED_VIGNETTE_STRENGTH = {0.0F, 0.0F, 0.0F, 0.15F, 0.25F, 0.35F};

    private static LocalPlayer lastPlayer;
    private static float yawOffset;
    private static float pitchOffset;
    // >0 after sprinting or being hurt; boosts the sway while it counts down.
    private static int unsettledTicks;
    // Ticks until the next panicked breath.
    private static int breathCooldown;
    // Ticks until the next heartbeat thump.
    private static int beatCooldown;
    // Ticks since the last thump; feeds the heartbeat pulse.
    // Starts "expired" so no pulse shows before the first beat.
    private static int ticksSinceBeat = 100;
    // Ticks left in the heartbeat wind-down after the active beat stops.
    private static int calmBeatTicks;
    private static float lastBeatVolume;
    // Eased fear level driving the fear vignette.
    private static float shownFear;
    // Eased tired vignette strength.
    private static float shownTired;
    // Eased bleeding vignette (red tunnel vision) and its darkening timer.
    private static final float[] BLEEDING_VIGNETTE_STRENGTH = {0.0F, 0.22F, 0.38F};
    private static final int SEVERE_DARKEN_TICKS = 20 * 60;
    private static float shownBleeding;
    private static int severeBleedingTicks;
    // Ticks until the next blood drip.
    private static int dripCooldown;

    // Infection: cough and nausea timers; nauseaTicks is -1 while no
    // nausea spell is running.
    private static int coughCooldown = 200;
    private static int nauseaCooldown = 600;
    private static int nauseaTicks = -1;
    private static final int NAUSEA_TICKS = 60;

    // Ticks since relief last rose; drives the brief FOV widening.
    private static int reliefTicks = 200;

    // Relief: a sigh when the level rises, followed by a few calm breaths.
    private static int lastRelief;
    private static int sighCooldown;
    private static int calmBreathsLeft;
    private static int calmBreathCooldown;

    // Hit extra feedback beyond vanilla's hurt tilt.
    private static float lastHealth;
    private static float hitStrength;
    private static int ticksSinceHit = 100;
    // Short cooldown so rapid hits don't spam grunts.
    private static int gruntCooldown;
    private static int tinnitusCooldown;

    // Exhaustion: blinks and yawns come more often with level (a microsleep
    // is possible at 5), and a pant follows a long sprint.
    private static int blinkTicks = -1;
    private static int blinkLength;
    private static int nextBlink;
    private static boolean microsleep;
    private static int yawnCooldown;
    private static int sprintTicks;
    private static int pantCooldown;

    private ClientEffects() {
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Pain slows climbing.
        int pain = ClientOverlay.level(3);
        // The climb check uses the forward input, scaled by 8% per pain level. At pain 3, upward
        // movement is reduced by 24%.
        if (pain > 0 && event.getEntity().m_6147_() && event.getInput().f_108567_ > 0.0F) {
            event.getInput().f_108567_ *= 1.0F - 0.08F * pain;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // A new or missing player resets every eased value and timer, so effects from a previous
        // world or respawn never carry over. lastHealth is taken from the new player so the first
        // tick does not count as a hit.
        if (player == null || player != lastPlayer) {
            lastPlayer = player;
            shownBleeding = 0.0F;
            shownTired = 0.0F;
            shownFear = 0.0F;
            pitchOffset = 0.0F;
            yawOffset = 0.0F;
            dripCooldown = 0;
            severeBleedingTicks = 0;
            coughCooldown = 200;
            nauseaCooldown = 600;
            nauseaTicks = -1;
            calmBeatTicks = 0;
            calmBreathsLeft = 0;
            reliefTicks = 200;
            lastRelief = 0;
            sighCooldown = 0;
            breathCooldown = 0;
            unsettledTicks = 0;
            beatCooldown = 0;
            ticksSinceHit = 100;
            ticksSinceBeat = 100;
            gruntCooldown = 0;
            tinnitusCooldown = 0;
            sprintTicks = 0;
            pantCooldown = 0;
            blinkTicks = -1;
            nextBlink = 200;
            yawnCooldown = 400;
            lastHealth = player == null ? 0.0F : player.m_21223_();
        }
        // The reset above still runs while the game is paused. Nothing below it advances, so
        // timers and eased values freeze during the pause.
        if (player == null || mc.m_91104_()) {
            return;
        }

        // Hit detection by health loss, then the pain feedback.
        float health = player.m_21223_();
        // A drop of more than 0.01 health counts as a hit, which filters out float noise. Health
        // lost in creative or spectator is ignored.
        if (health < lastHealth - 0.01F && !player.m_7500_() && !player.m_5833_()) {
            onHit(mc, player, lastHealth - health);
        }
        lastHealth = health;
        ticksSinceHit++;
        if (gruntCooldown > 0) {
            gruntCooldown--;
        }
        if (tinnitusCooldown > 0) {
            tinnitusCooldown--;
        }

        int fear = fear(player);
        // Relief steadies the sway and lets the fear vignette fade faster.
        int relief = relieved(player);
        // Ease the vignette so entering/leaving a level fades instead of
        // snapping; relief drains the eased value down faster.
        float vignetteEase = relief > 0 ? -0.05F : -0.02F;
        // The change per tick is clamped to between the negative ease and +0.05. Rising one level
        // takes 20 ticks, and falling takes 50 ticks, or 20 ticks with relief.
        shownFear += Mth.m_14036_(fear - shownFear, vignetteEase, 0.05F);
        // No sway is applied while a screen is open.
        boolean aiming = mc.f_91080_ == null && isAiming(player);

        // Sprinting or being hurt sets the unsettled timer by fear level;
        // otherwise it counts down.
        if (player.m_20142_() || player.f_20916_ > 0) {
            // The timer is set, not added to, so holding a sprint keeps it pinned at fear*15. At
            // fear 3 that is 45 ticks, which makes the boost below 1.6x.
            unsettledTicks = fear * 15;
        } else if (unsettledTicks > 0) {
            unsettledTicks--;
        }

        // The tired vignette eases in/out so changes fade rather than snap.
        int exhausted = exhausted(player);
        shownTired += Mth.m_14036_(
                TIRED_VIGNETTE_STRENGTH[exhausted] - shownTired, -0.005F, 0.005F);

        // The courage value is capped at 1, so steady stays within 0..1 and reaches 0 at full
        // steadiness, removing the fear sway and tremor. Exhaustion sway and withdrawal tremor are
        // not reduced by it.
        float steady = 1.0F - (float) Math.min(1.0, Courage.value(player, Courage.FEAR_STEADINESS));
        float strength = SWAY_DEGREES[fear] * steady + EXHAUSTED_SWAY_DEGREES[exhausted];
        if (unsettledTicks > 0) {
            // The boost scales with the remaining ticks: 45 ticks gives 1 + 0.6 = 1.6x, and it
            // fades linearly to 1x.
            strength *= 1.0F + 0.6F * unsettledTicks / 45.0F;
        }
        // Withdrawal adds a tremor.
        boolean withdrawal = playing(player) && ClientOverlay.level(5) > 0;
        float tremor = TREMOR_DEGREES[fear] * steady + (withdrawal ? 0.3F : 0.0F);
        // Infection adds tremor from level 2 up.
        int infected = playing(player) ? ClientOverlay.level(7) : 0;
        // Infection levels 2, 3 and 4 add 0.1, 0.2 and 0.3 degrees of tremor.
        tremor += 0.1F * Math.max(0, infected - 1);
        // Relief steadies both sway and tremor.
        strength *= 1.0F - RELIEVED_STEADY[relief];
        tremor *= 1.0F - RELIEVED_STEADY[relief];

        int t = player.f_19797_;
        // The slow and fast sine terms use different frequencies on each axis, so the aim drifts
        // in a loop rather than along a line. Without aiming, the target is 0, which removes any
        // leftover offset.
        float yawTarget = aiming
                ? Mth.m_14031_(t * 0.21F) * strength + Mth.m_14031_(t * 1.9F) * tremor
                : 0.0F;
        float pitchTarget = aiming
                ? Mth.m_14089_(t * 0.17F) * strength * 0.7F + Mth.m_14089_(t * 2.3F) * tremor
                : 0.0F;

        // Undo last tick's offset, then apply this tick's, so the offsets
        // never accumulate.
        player.m_146922_(player.m_146908_() + yawTarget - yawOffset);
        // Pitch gets the same delta and is then clamped to the vanilla range of -90 to 90. Near
        // the limit, part of the offset can be lost to the clamp.
        player.m_146926_(Mth.m_14036_(player.m_146909_() + pitchTarget - pitchOffset, -90.0F, 90.0F));
        yawOffset = yawTarget;
        pitchOffset = pitchTarget;

        // Cooldowns for breathing and heartbeat.
        ticksSinceBeat++;
        if (breathCooldown > 0) {
            breathCooldown--;
        }
        if (beatCooldown > 0) {
            beatCooldown--;
        }
        // Panicked breathing from fear level 2 up, faster and louder at level 3.
        if (fear >= 2 && breathCooldown == 0) {
            RandomSource rng = player.m_217043_();
            float basePitch = fear == 3 ? 1.03F : 0.95F;
            float pitch = basePitch + (rng.m_188501_() - 0.5F) * 0.14F;
            float volume = (fear == 3 ? 0.85F : 0.5F) * (0.85F + rng.m_188501_() * 0.3F);
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.PANICKED_BREATH.get(), pitch, volume));
            // Setting the cooldown only after a breath plays means the first breath comes right
            // away once fear reaches 2.
            breathCooldown = fear == 3
                    ? 70 + rng.m_188503_(61) // 3.5-6.5 s between gasps
                    : 120 + rng.m_188503_(121); // 6-12 s between deep breaths
        }

        // Withdrawal gives a slow heartbeat even at mild fear.
        int beatTicks = withdrawal && fear == 1 ? 18 : BEAT_TICKS[fear];
        float beatVolume = withdrawal && fear == 1 ? 0.35F : BEAT_VOLUME[fear];
        // Severe bleeding keeps the heartbeat at least this fast.
        int bleeding = playing(player) ? ClientOverlay.level(6) : 0;
        // Severe bleeding gives at most 16 ticks between beats, both when there is no beat and
        // when the beat is slower than that. A faster fear beat is kept as it is.
        if (bleeding == 2 && (beatTicks == 0 || beatTicks > 16)) {
            beatTicks = 16;
            beatVolume = Math.max(beatVolume, 0.4F);
        }
        if (beatTicks > 0 && beatCooldown == 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.HEARTBEAT.get(), fear == 3 ? 1.1F : 1.0F, beatVolume));
            // The wind-down interpolates from this interval, so it must be saved whenever an
            // active beat plays.
            lastBeatInterval = beatTicks;
            beatCooldown = beatTicks;
            lastBeatVolume = beatVolume;

            // Any active beat restarts the wind-down and the pulse.
            calmBeatTicks = CALM_BEAT_TICKS;
            // Resetting this drives the heartbeat pulse used by the FOV, vignette and red-wash
            // effects.
            ticksSinceBeat = 0;
        } else if (beatTicks == 0 && calmBeatTicks > 0) {
            // Once the active beat stops, it winds down over 7 s: quieter,
            // lower and slower, up to 24 ticks between thumps.
            calmBeatTicks--;
            if (beatCooldown == 0) {
                // Progress runs from 0 at the start of the wind-down to 1 at its end, so the thump
                // fades from lastBeatVolume to silence and the pitch drops from 1.0 to 0.9.
                float progress = 1.0F - calmBeatTicks / (float) CALM_BEAT_TICKS;
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        GartelioMoodles.HEARTBEAT.get(), 1.0F - 0.1F * progress,
                        lastBeatVolume * (1.0F - progress)));
                beatCooldown = Math.round(Mth.m_14179_(progress, lastBeatInterval, 24.0F));
            }
        }

        tickRelief(mc, player, relief, fear);
        tickBleeding(mc, player, bleeding);
        tickInfected(mc, player, infected);
        tickExhaustion(mc, player, exhausted, fear);
    }

    private static void tickBleeding(Minecraft mc, LocalPlayer player, int bleeding) {
        shownBleeding += Mth.m_14036_(
                BLEEDING_VIGNETTE_STRENGTH[bleeding] - shownBleeding, -0.01F, 0.02F);
        // Screen darkening only while continuously severe.
        severeBleedingTicks = bleeding == 2 ? Math.min(SEVERE_DARKEN_TICKS, severeBleedingTicks + 1) : 0;
        if (dripCooldown > 0) {
            dripCooldown--;
        }
        if (bleeding > 0 && dripCooldown == 0) {
            RandomSource rng = player.m_217043_();
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.BLOOD_DRIP.get(), 0.9F + rng.m_188501_() * 0.2F,
                    bleeding == 2 ? 0.5F : 0.35F));
            // Ambient drips, faster when it's bad.
            dripCooldown = bleeding == 2 ? 40 + rng.m_188503_(60) : 80 + rng.m_188503_(100);
        }
    }

    private static void tickInfected(Minecraft mc, LocalPlayer player, int infected) {
        RandomSource rng = player.m_217043_();
        // The nausea spell runs for NAUSEA_TICKS and then returns to -1. It is advanced before the
        // infection check, so a spell still finishes after the infection clears.
        if (nauseaTicks >= 0 && ++nauseaTicks > NAUSEA_TICKS) {
            nauseaTicks = -1;
        }
        if (infected == 0) {
            return;
        }
        // Coughs come more often at higher infection levels.
        if (--coughCooldown <= 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.COUGH.get(), 0.92F + rng.m_188501_() * 0.16F, 0.45F + 0.07F * infected));
            int[] gaps = {0, 1200, 800, 500, 300};
            // The gap array is indexed by infection level 1..4. The next cough comes after gap to
            // 2*gap ticks; at level 4 that is 300-599.
            coughCooldown = gaps[infected] + rng.m_188503_(gaps[infected]);
        }
        // Nausea spells (3 s) from level 3 up; at level 4 they come more
        // often and start with a gag.
        if (infected >= 3 && nauseaTicks < 0 && --nauseaCooldown <= 0) {
            nauseaTicks = 0;
            nauseaCooldown = (infected == 4 ? 800 : 1200) + rng.m_188503_(1200);
            if (infected == 4) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        GartelioMoodles.GAG.get(), 0.95F + rng.m_188501_() * 0.1F, 0.55F));
            }
        }
    }

    private static void tickRelief(Minecraft mc, LocalPlayer player, int relief, int fear) {
        RandomSource rng = player.m_217043_();
        if (reliefTicks < 200) {
            reliefTicks++;
        }
        if (sighCooldown > 0) {
            sighCooldown--;
        }
        // Relief rose: one sigh, then calm breaths; panicked breathing is held off.
        if (relief > lastRelief && sighCooldown == 0 && player.f_19797_ > 40) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.RELIEF_SIGH.get(), 0.94F + rng.m_188501_() * 0.12F,
                    Math.min(1.0F, 0.45F + 0.12F * relief)));
            reliefTicks = 0;
            sighCooldown = 200;
            calmBreathsLeft = relief >= 2 ? 2 : 1;
            calmBreathCooldown = 60;
            breathCooldown = Math.max(breathCooldown, 200);
        }
        // Relief is tracked every tick, so a level that rises while the sigh is on cooldown does
        // not sigh later.
        lastRelief = relief;

        // Calm breaths, left silent while fear is high.
        if (calmBreathsLeft > 0 && --calmBreathCooldown <= 0) {
            if (fear < 2) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        GartelioMoodles.CALM_BREATH.get(), 0.95F + rng.m_188501_() * 0.1F, 0.45F));
            }
            calmBreathsLeft--;
            calmBreathCooldown = 90;
        }

    }

    // Relief level (0-4); none in creative or spectator.
    private static int relieved(LocalPlayer player) {
        return (!playing(player)) ? 0 : Math.min(4, ClientOverlay.level(2));
    }

    // How far the eyes are closed (0..1): a short blink, or a longer
    // microsleep that stays shut in the middle. Only cosmetic; does not
    // affect input.
    private static float eyesClosed(float partialTick) {
        if (blinkTicks < 0) {
            return 0.0F;
        }
        // Progress is capped at 1, so the tick after the end, before blinkTicks resets, stays at
        // the end of the curve.
        float progress = Math.min(1.0F, (blinkTicks + partialTick) / blinkLength);
        if (!microsleep) {
            return Mth.m_14031_(progress * 3.1415927F); // down-and-back blink
        }
        // A microsleep closes over the first quarter, stays shut until 80%, then opens over the
        // last 20%. With a length of 30, that is about 7.5 ticks closing and 6 ticks opening.
        return progress < 0.25F ? progress / 0.25F
                : progress > 0.8F ? (1.0F - progress) / 0.2F : 1.0F;
    }

    private static void tickExhaustion(Minecraft mc, LocalPlayer player, int exhausted, int fear) {
        RandomSource rng = player.m_217043_();
        if (blinkTicks >= 0) {
            if (++blinkTicks > blinkLength) {
                blinkTicks = -1;
            }
        } else if ((exhausted >= 3 || sedated(player)) && --nextBlink <= 0) {
            // A microsleep needs exhaustion 5, no fear, and a 10% roll on each blink.
            microsleep = exhausted == 5 && fear == 0 && rng.m_188501_() < 0.1F;
            blinkLength = microsleep ? 30 : 7;
            blinkTicks = 0;
            nextBlink = exhausted <= 3 ? 400 + rng.m_188503_(400)
                    : exhausted == 4 ? 200 + rng.m_188503_(300)
                    : 120 + rng.m_188503_(180);
        }
        if (yawnCooldown > 0) {
            yawnCooldown--;
        }
        if (exhausted >= 3 && fear < 2 && yawnCooldown == 0) {
            // Yawns, more often the more exhausted.
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.YAWN.get(), 0.93F + rng.m_188501_() * 0.14F,
                    0.55F * (0.85F + rng.m_188501_() * 0.3F)));
            yawnCooldown = exhausted == 3 ? 1200 + rng.m_188503_(1200)
                    : exhausted == 4 ? 900 + rng.m_188503_(900)
                    : 600 + rng.m_188503_(600);
        }
        if (pantCooldown > 0) {
            pantCooldown--;
        }
        if (player.m_20142_()) {
            sprintTicks++;
        } else {
            // A long sprint while badly exhausted ends in one pant.
            if (sprintTicks >= 60 && exhausted >= 4 && fear < 2 && pantCooldown == 0) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        GartelioMoodles.EXHAUSTED_PANT.get(), 0.95F + rng.m_188501_() * 0.1F,
                        exhausted == 5 ? 0.75F : 0.6F));
                pantCooldown = 200;
            }
            sprintTicks = 0;
        }
    }

    // Only active, non-creative/spectator players get gameplay feedback.
    private static boolean playing(LocalPlayer player) {
        return !player.m_7500_() && !player.m_5833_();
    }

    // Sedation brings on blinking even without exhaustion.
    private static boolean sedated(LocalPlayer player) {
        return playing(player) && ClientOverlay.level(4) > 0;
    }

    private static int exhausted(LocalPlayer player) {
        return playing(player) ? ClientOverlay.level(1) : 0;
    }

    // Camera flinch, grunt and ear ringing on taking damage.
    private static void onHit(Minecraft mc, LocalPlayer player, float damage) {
        if (MoodState.onPainkillers(player)) {
            return; // Painkillers suppress the hit feedback.
        }
        int pain = ClientOverlay.level(3);
        RandomSource rng = player.m_217043_();

        // Bigger hits and more pain jolt harder.
        hitStrength = Mth.m_14036_(damage / 6.0F, 0.25F, 1.0F) * (0.7F + 0.1F * pain);
        ticksSinceHit = 0;

        // Hits below 1 damage grunt only 30% of the time, so small chip damage stays mostly quiet.
        if (gruntCooldown == 0 && (damage >= 1.0F || rng.m_188501_() < 0.3F)) {
            float volume = Math.min(1.0F, 0.45F + 0.12F * pain + Math.min(0.25F, damage * 0.05F));
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.PAIN_GRUNT.get(), 0.92F + rng.m_188501_() * 0.16F, volume));
            gruntCooldown = 12;
        }
        // Heavy hits at pain level 3 and up cause ringing, with a cooldown.
        if (pain >= 3 && damage >= 3.0F && tinnitusCooldown == 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    GartelioMoodles.TINNITUS.get(), 1.0F, 0.4F));
            tinnitusCooldown = 300;
        }
    }

    // Hit flinch: full at the hit, fading out over 8 ticks.
    private static float hitFlinch(float partialTick) {
        float age = (ticksSinceHit + partialTick) / 8.0F;
        return hitStrength * Math.max(0.0F, 1.0F - age);
    }

    // Heartbeat pulse: 1 right at a beat, fading to 0 over 5 ticks.
    private static float pulse(float partialTick) {
        float age = (ticksSinceBeat + partialTick) / 5.0F;
        return Math.max(0.0F, 1.0F - age);
    }

    @SubscribeEvent
    public static void onFov(ComputeFovModifierEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // The FOV effect scale option is used here, while the camera and overlay effects use the
        // screen effect scale.
        float effectScale = mc.f_91066_.m_231925_().m_231551_().floatValue();

        float modifier = 1.0F;
        // Relief widens the view slightly: in over 0.5 s, held until 2 s,
        // then out over 3 s.
        float rt = reliefTicks + mc.m_91296_();
        // rt is reliefTicks plus the partial tick. The widening ramps up over 0-10, holds over
        // 10-40, and fades over 40-100. Because reliefTicks starts and rests at 200, there is no
        // widening until a sigh resets it.
        float openTarget = (rt < 10.0F) ? rt / 10.0F
                : (rt < 40.0F) ? 1.0F
                : Math.max(0.0F, 1.0F - (rt - 40.0F) / 60.0F);
        modifier *= 1.0F + 0.02F * openTarget * effectScale;

        // Severe fear narrows the view on each heartbeat.
        if (fear(mc.f_91074_) >= 3) {
            modifier *= 1.0F - 0.025F * pulse(mc.m_91296_()) * effectScale;
        }
        event.setNewFovModifier(event.getNewFovModifier() * modifier);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        float partialTick = (float) event.getPartialTick();
        float effectScale = mc.f_91066_.m_231924_().m_231551_().floatValue();
        float flinch = hitFlinch(partialTick) * effectScale;
        if (flinch > 0.0F) {
            // Small pitch kick and a roll toward the side of the hit.
            float side = -Mth.m_14031_(mc.f_91074_.m_264297_() * 0.017453292F);
            event.setPitch(event.getPitch() + 3.0F * flinch);
            event.setRoll(event.getRoll() + 5.0F * side * flinch);
        }

        // Nausea sways the view; the wave swells and fades over each spell.
        if (nauseaTicks >= 0) {
            float t = nauseaTicks + partialTick;
            // The half sine over the spell goes 0 → 1 → 0, so the nausea sway fades in and out
            // instead of starting suddenly.
            float wave = Mth.m_14031_(t / NAUSEA_TICKS * 3.1415927F) * effectScale;
            event.setRoll(event.getRoll() + 3.0F * Mth.m_14031_(t * 0.15F) * wave);
            event.setPitch(event.getPitch() + 1.5F * Mth.m_14031_(t * 0.11F) * wave);
        }
        // Microsleep: the head drops while the eyes are shut.
        if (microsleep && blinkTicks >= 0) {
            event.setPitch(event.getPitch() + 9.0F * eyesClosed(partialTick) * effectScale);
        }
        if (fear(mc.f_91074_) < 3) {
            return;
        }
        // Severe fear shakes the camera roll, scaled by the screen effect setting.
        float time = mc.f_91074_.f_19797_ + partialTick;
        event.setRoll(event.getRoll()
                + (Mth.m_14031_(time * 1.7F) * 0.5F + Mth.m_14031_(time * 3.1F) * 0.25F) * effectScale);
    }

    static void renderOverlay(GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        float effectScale = mc.f_91066_.m_231924_().m_231551_().floatValue();
        renderVignette(graphics, partialTick, screenWidth, screenHeight, effectScale);

        // Pale flash on each hit.
        float flashAmount = hitFlinch(partialTick);
        int alpha = (int) (110.0F * flashAmount * Math.max(0.35F, effectScale));
        if (alpha > 0) {
            // Alpha is capped at 255 before shifting it into the top byte. A value above that
            // would otherwise spill out of the alpha byte.
            graphics.m_280509_(0, 0, screenWidth, screenHeight, (Math.min(alpha, 255) << 24) | 0xD8D4CC);
        }

        // Eyelids: black bars closing from top and bottom with soft edges.
        int lidWidth = (int) ((screenHeight / 2 + 16) * eyesClosed(partialTick) * effectScale);
        if (lidWidth > 0) {
            // Each lid has a solid part lidWidth-16 tall with a 16-pixel gradient edge. At full
            // closure, (height/2+16) makes the two solid halves meet in the middle.
            graphics.m_280509_(0, 0, screenWidth, Math.max(0, lidWidth - 16), 0xFF000000);
            graphics.m_280024_(0, lidWidth - 16, screenWidth, lidWidth, 0xFF000000, 0);
            graphics.m_280509_(0, screenHeight - Math.max(0, lidWidth - 16), screenWidth, screenHeight,
                    0xFF000000);
            graphics.m_280024_(0, screenHeight - lidWidth, screenWidth,
                    screenHeight - lidWidth + 16, 0x00000000, 0xFF000000);
        }

    }

    private static void renderVignette(GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight,
            float effectScale) {
        // Fear vignette: blend between the strengths of the levels around the
        // eased fear value; from level 2 up it pulses with the heartbeat.
        int stage = Mth.m_14045_(Mth.m_14167_(shownFear), 0, 3);
        float fearStrength = 0.0F;
        if (shownFear > 0.01F) {
            fearStrength = Mth.m_14179_(shownFear - (stage - 1), VIGNETTE_STRENGTH[Math.max(0, stage - 1)],
                    VIGNETTE_STRENGTH[stage]);
            float beat = stage >= 2 ? 0.15F * pulse(partialTick) : 0.0F;
            fearStrength = Math.min(0.95F, (fearStrength + beat) * Math.max(0.35F, effectScale));
        }

        // Tired vignette: a slow wobble that darkens just before and during blinks.
        float tiredStrength = 0.0F;
        if (shownTired > 0.01F) {
            // This reads the player without a null check. It is only reached from renderOverlay,
            // which already checks the player.
            float time = Minecraft.m_91087_().f_91074_.f_19797_ + partialTick;
            // The pre-blink darkening ramps over the last 12 ticks before nextBlink reaches 0.
            float preBlink = blinkTicks < 0 && nextBlink <= 12 ? (12 - nextBlink + partialTick) / 12.0F : 0.0F;
            tiredStrength = shownTired + 0.04F * Mth.m_14031_(time * 0.08F) + 0.12F * Math.min(1.0F, preBlink)
                    + 0.15F * eyesClosed(partialTick);
            tiredStrength = Mth.m_14036_(tiredStrength * Math.max(0.35F, effectScale), 0.0F, 0.6F);
        }

        // Bleeding uses the red vignette and darkens the screen the longer it stays severe.
        if (shownBleeding > 0.01F) {
            float blood = (shownBleeding + 0.1F * pulse(partialTick)) * Math.max(0.35F, effectScale);
            fearStrength = Math.max(fearStrength, Math.min(0.95F, blood));
            tiredStrength = Math.max(tiredStrength,
                    0.3F * severeBleedingTicks / SEVERE_DARKEN_TICKS * Math.max(0.35F, effectScale));
        }

        if (fearStrength > 0.0F || tiredStrength > 0.0F) {
            // Multiplicative blend darkens the edges; fear darkens red less, so it tints red.
            RenderSystem.enableBlend();
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            // Zero source and one-minus-src-colour destination multiply the screen by (1 -
            // colour). A lower red channel therefore leaves more red, giving the tint.
            RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.ZERO,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR, GlStateManager.SourceFactor.ONE,
                    GlStateManager.DestFactor.ZERO);
            float dark = Math.max(fearStrength, tiredStrength);
            graphics.m_280246_(Math.max(fearStrength * 0.35F, tiredStrength), dark, dark, 1.0F);
            graphics.m_280398_(VIGNETTE, 0, 0, -90, 0.0F, 0.0F, screenWidth, screenHeight, screenWidth, screenHeight);
            // The shader colour, blend function and depth state are restored so later GUI drawing
            // is not affected.
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
        }

        // Severe fear washes the screen faintly red on each heartbeat.
        if (stage == 3) {
            int washAlpha = (int) (40.0F * pulse(partialTick) * effectScale);
            if (washAlpha > 0) {
                graphics.m_280509_(0, 0, screenWidth, screenHeight, (washAlpha << 24) | 0x500000);
            }
        }
    }

    private static int lastBeatInterval;

    private static int fear(LocalPlayer player) {
        return (player == null || player.m_7500_() || player.m_5833_())
                ? 0 : ClientOverlay.level(0);
    }

    private static boolean isAiming(LocalPlayer player) {
        if (TACZ_OPERATOR != null && TACZ_IS_AIMING != null) {
            try {
                // The static TaCZ method is called with a null receiver. If the call fails, the
                // vanilla item checks are used.
                Object operator = TACZ_OPERATOR.invoke(null, player);
                if (operator != null && Boolean.TRUE.equals(TACZ_IS_AIMING.invoke(operator))) {
                    return true;
                }
            } catch (ReflectiveOperationException ignored) {
                // Fall through to the vanilla item checks below.
            }
        }
        return player.m_6117_() && (player.m_21211_().m_41720_() instanceof BowItem
                || player.m_21211_().m_41720_() instanceof CrossbowItem
                || player.m_21211_().m_41720_() instanceof TridentItem);
    }

    private static Method method(String className, String name, Class<?>... parameters) {
        try {
            // A missing class or method gives null, and isAiming skips the TaCZ check.
            return Class.forName(className).getMethod(name, parameters);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
