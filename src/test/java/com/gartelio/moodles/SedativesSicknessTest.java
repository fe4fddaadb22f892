/*
 * Tests sedative dosing, withdrawal, tolerance and cooldown, and the sickness cycle of
 * contamination, incubation, stages, cure, resistance, dehydration and respawn. Levels are read at
 * index 4 (sedated), 5 (withdrawal), 1 (exhaustion), 0 (fear) and 8 (sickness). sickness() reloads
 * the saved state on each call. rolling fixes the random draws so that Sickness's static rules and
 * contract can be checked directly.
 */
package com.gartelio.moodles;

import static com.gartelio.moodles.FearTest.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;
import standin.Game;

class SedativesSicknessTest {
    private final Game game = new Game();

    private Sickness sickness() {
        return MoodState.load(game.player).sickness;
    }

    /**
     * m_188501_ returns the given roll and m_188503_ returns bound − 1, the highest value allowed,
     * so every draw contract makes is fixed.
     */
    private static RandomSource rolling(float roll) {
        return new RandomSource() {
            @Override
            public float m_188501_() {
                return roll;
            }

            @Override
            public int m_188503_(int bound) {
                return bound - 1;
            }
        };
    }

    @Test
    void sedativesCalmThenWithdrawalFollows() {
        FearTest.zombies(game, 6);
        game.waitSeconds(10);
        game.use();
        assertEquals(7, game.player.mainHand.getCount());
        assertEquals(1, level(game, 4));
        game.waitSeconds(2);
        assertEquals(0, level(game, 0));
        game.despawn();
        // With the threats gone, sedation has ended about three minutes later, and withdrawal and
        // exhaustion 1 follow.
        game.waitSeconds(181);
        assertEquals(0, level(game, 4));
        assertEquals(1, level(game, 5));
        assertEquals(1, level(game, 1));
    }

    @Test
    void contaminationIncubatesIntoSicknessAndAntibioticsCureIt() {
        // The effect itself is refused, yet an incubation of 180 to 480 seconds starts; stage 1
        // begins one second after it ends.
        assertEquals("The effect lazarusmoodles:contaminated was refused.", game.effect("lazarusmoodles:contaminated", 30, 0));
        assertTrue(game.player.effects.isEmpty());
        int incubation = sickness().incubation;
        assertTrue(incubation >= 180 && incubation <= 480, () -> "incubation " + incubation);
        game.waitSeconds(incubation + 1);
        assertEquals(1, sickness().stage);
        game.effect("apocalypsenow:antibioticseffect", 30, 0);
        game.waitSeconds(1);
        assertEquals(0, sickness().stage);
        assertTrue(sickness().resistantUntil > game.level.gameTime);

        Game creative = new Game();
        creative.player.setGameMode(true, false);
        creative.effect("lazarusmoodles:contaminated", 30, 0);
        assertEquals(0, MoodState.load(creative.player).sickness.incubation);
    }

    @Test
    void aRespawnKeepsTheSavedStateButDeathCuresSickness() {
        game.waitSeconds(1);
        game.walk(2500);
        game.command("/lm sick contract");
        game.waitSeconds(6);
        MoodState state = MoodState.load(game.player);
        assertEquals(1, state.sickness.stage);
        // Resistance set to 5000 and saved must survive the respawn, as must exhaustion 2 from the
        // walk, while the sickness stage returns to 0.
        state.sickness.resistantUntil = 5000;
        state.save(game.player);
        game.respawn();
        assertEquals(0, sickness().stage);
        assertEquals(5000, sickness().resistantUntil);
        assertEquals(2, level(game, 1));
    }

    @Test
    void dosesWithinADayBuildTolerance() {
        game.use();
        game.waitSeconds(2);
        game.use();
        // A second dose two seconds after the first keeps sedation for at least 134 seconds but
        // not 136. A dose taken 24_000 ticks later lasts at least 178.
        game.waitSeconds(134);
        assertEquals(1, level(game, 4));
        game.waitSeconds(2);
        assertEquals(0, level(game, 4));
        game.level.gameTime += 24_000;
        game.use();
        game.waitSeconds(178);
        assertEquals(1, level(game, 4));
    }

    @Test
    void useWaitsForTheCooldownAndInstabuildKeepsTheItem() {
        game.use();
        assertEquals("That item is on cooldown.", game.use());
        assertEquals(7, game.player.mainHand.getCount());
        game.waitSeconds(2);
        game.player.setGameMode(true, false);
        game.use();
        assertEquals(7, game.player.mainHand.getCount());
    }

    @Test
    void dehydrationTurnsStageTwoSevereAndWaterBringsItBack() {
        MoodState state = MoodState.load(game.player);
        state.sickness.stage = 2;
        state.sickness.remaining = 5000;
        state.sickness.vomitIn = 1000;
        state.save(game.player);
        CapabilityUtil.getThirstCapability(game.player).setHydrationLevel(6);
        // At hydration 6, stage 2 holds for 179 seconds and turns to 3 by 181; hydration 12 brings
        // it back to 2 within a second.
        game.waitSeconds(179);
        assertEquals(2, sickness().stage);
        game.waitSeconds(2);
        assertEquals(3, sickness().stage);
        CapabilityUtil.getThirstCapability(game.player).setHydrationLevel(12);
        game.waitSeconds(1);
        assertEquals(2, sickness().stage);
    }

    @Test
    void stageRulesAndRecoveryRates() {
        // With the other arguments fixed, 299 keeps stage 1 and 300 moves it to 2.
        assertEquals(1, Sickness.nextStage(1, 299, 0, 20));
        assertEquals(2, Sickness.nextStage(1, 300, 0, 20));
        assertEquals(2, Sickness.nextStage(2, 1000, 179, 6));
        assertEquals(3, Sickness.nextStage(3, 10, 0, 11));
        assertEquals(1, Sickness.recoveryRate(3, true, 20));
        assertEquals(3, Sickness.recoveryRate(2, true, 16));
        assertEquals(1, Sickness.recoveryRate(1, false, 15));
        Sickness sick = new Sickness();
        sick.stage = 2;
        // Contracting while at stage 2 with a roll of 0.9 goes to stage 3 with 300 remaining.
        sick.contract(0, rolling(0.9F));
        assertEquals(3, sick.stage);
        assertEquals(300, sick.remaining);
    }

    @Test
    void aCureGivesADayOfPartialResistance() {
        Sickness sickness = new Sickness();
        sickness.cure(100);
        // Within a day of a cure at 100, a roll of 0.3 is resisted (incubation stays 0) but 0.7
        // gets through. At 24_100, a day after the cure, even 0.0 starts the 480 incubation.
        sickness.contract(200, rolling(0.3F));
        assertEquals(0, sickness.incubation);
        sickness.contract(200, rolling(0.7F));
        assertEquals(480, sickness.incubation);
        Sickness later = new Sickness();
        later.cure(100);
        later.contract(24_100, rolling(0.0F));
        assertEquals(480, later.incubation);
    }

    @Test
    void loadMigratesOldMoodletsAndClampsStoredValues() {
        CompoundTag tag = new CompoundTag();
        // Old keys: Fearful 20 loads as fear 2, a distance of 9_000_000 clamps to exhaustion 5,
        // and SickStage 7 clamps to sickness 3.
        tag.m_128350_("Fearful", 20);
        tag.m_128356_("FootDistanceCm", 9_000_000L);
        tag.m_128405_("SickStage", 7);
        game.player.getPersistentData().m_128365_(MoodState.TAG, tag);
        byte[] levels = MoodState.load(game.player).levels(game.player);
        assertEquals(2, levels[0]);
        assertEquals(5, levels[1]);
        assertEquals(3, levels[8]);
        // Once Stress is present, fear follows it rather than Fearful, and a negative distance
        // clamps to 0.
        tag.m_128350_("Stress", 0);
        tag.m_128356_("FootDistanceCm", -5L);
        levels = MoodState.load(game.player).levels(game.player);
        assertEquals(0, levels[0]);
        assertEquals(0, levels[1]);
    }
}
