/*
 * Tests how walking distance, hits, sleep, crouching and test commands drive exhaustion (index 1),
 * pain (index 3) and fear (index 0), and which attribute modifiers those levels set. Levels are
 * read through FearTest.level, which reloads the saved MoodState on each call. stamina looks up
 * attributes registered under the peakstamina namespace by name.
 */
package com.gartelio.moodles;

import static com.gartelio.moodles.FearTest.courage;
import static com.gartelio.moodles.FearTest.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Game;

class ExhaustionPainTest {
    private final Game game = new Game();

    private double value(Attribute attribute) {
        return game.player.m_21051_(attribute).m_22135_();
    }

    private double stamina(String name) {
        return value(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("peakstamina", name)));
    }

    @Test
    void walkingTiresAndSleepRests() {
        game.waitSeconds(1);
        game.walk(2500);
        game.waitSeconds(2);
        // Walking 2500 gives level 2, 5500 in all gives 5, and sleeping clears it.
        assertEquals(2, level(game, 1));
        game.walk(3000);
        game.waitSeconds(1);
        assertEquals(5, level(game, 1));
        game.sleep();
        assertEquals(0, level(game, 1));
    }

    @Test
    void aHitHurtsAndScares() {
        game.hurt(12, null);
        assertTrue(level(game, 0) > 0);
        game.waitSeconds(1);
        // A 12-point hit gives pain 3 a second later, easing to 2 after six more seconds; a
        // painkiller clears it at once.
        assertEquals(3, level(game, 3));
        game.waitSeconds(6);
        assertEquals(2, level(game, 3));
        game.effect("apocalypsenow:painkillerseffect", 60, 0);
        assertEquals(0, level(game, 3));
    }

    @Test
    void sittingStillDropsALevelAMinuteDownToTwo() {
        game.waitSeconds(1);
        game.walk(4500);
        game.waitSeconds(1);
        game.player.crouching = true;
        // After walking 4500, each minute of crouching drops one level until it rests at 2.
        int[] expected = {3, 2, 2};
        for (int level : expected) {
            game.waitSeconds(60);
            assertEquals(level, level(game, 1));
        }
    }

    @Test
    void distanceIsClampedAndAStatisticResetOnlyMovesTheBaseline() {
        game.waitSeconds(1);
        game.walk(9000);
        game.waitSeconds(1);
        // The stored distance caps at 500_000 even though 9000 was walked.
        assertEquals(500_000L, game.player.getPersistentData().m_128469_(MoodState.TAG).m_128454_("FootDistanceCm"));
        game.sleep();
        game.walk(2500);
        game.waitSeconds(1);
        // Zeroing the player's statistic only moves the baseline: the level stays 2, and 1000 more
        // on top of the 2500 gives 3500 and level 3.
        game.player.m_8951_().setValue(Stats.f_12988_.m_12902_(Stats.f_12994_), 0);
        game.waitSeconds(1);
        assertEquals(2, level(game, 1));
        game.walk(1000);
        game.waitSeconds(1);
        assertEquals(3, level(game, 1));
    }

    @Test
    void modifiersAtTheExhaustionAndPainEdges() {
        game.command("/lm exhausted 5");
        game.command("/lm pain 3");
        assertEquals(3.52, value(Attributes.f_22283_), 1e-9);
        assertEquals(0.094, value(Attributes.f_22279_), 1e-9);
        assertEquals(0.6, stamina("stamina_regen"), 1e-9);
        assertEquals(1.3, stamina("sprint_cost_multiplier"), 1e-9);
        assertEquals(80, stamina("max_stamina"), 1e-9);
        assertEquals(1.3, stamina("jump_cost_multiplier"), 1e-9);
        assertEquals(1.3, stamina("attack_cost_multiplier"), 1e-9);
        // Pain is still 3 here, so these values show exhaustion 3 against the exhaustion 5 values
        // above.
        game.command("/lm exhausted 3");
        assertEquals(0.1, value(Attributes.f_22279_), 1e-9);
        assertEquals(100, stamina("max_stamina"), 1e-9);
        assertEquals(1.1, stamina("jump_cost_multiplier"), 1e-9);
        game.command("/lm exhausted 0");
        game.command("/lm fear 3");
        // With exhaustion and pain back at 0, fear 3 plus adrenaline raises f_22279_ to 0.105.
        courage(game, Courage.ADRENALINE, 1);
        game.command("/lm pain 0");
        assertEquals(0.105, value(Attributes.f_22279_), 1e-9);
    }

    @Test
    void creativePlayersHaveNoModifiers() {
        // Exhaustion 5 is set before the switch to creative and pain 3 after it; both must leave
        // no modifiers and max stamina at 100.
        game.command("/lm exhausted 5");
        game.player.setGameMode(true, false);
        game.command("/lm pain 3");
        Attribute[] attributes = {Attributes.f_22283_, Attributes.f_22279_};
        for (Attribute attribute : attributes) {
            assertTrue(game.player.m_21051_(attribute).getModifiers().isEmpty());
        }
        assertEquals(100, stamina("max_stamina"), 1e-9);
    }

    @Test
    void sedationBlocksFearFromHits() {
        game.command("/lm sedated 1");
        game.hurt(3, null);
        assertEquals(0, level(game, 0));
    }

    @Test
    void damagePanicImmunityStopsHitsShortOfPanic() {
        for (int i = 0; i < 6; i++) {
            game.hurt(1, null);
        }
        // Six one-point hits reach panic (3). With damage-panic immunity, on a separate Game, the
        // same hits stop at 2.
        assertEquals(3, level(game, 0));
        Game immune = new Game();
        courage(immune, Courage.DAMAGE_PANIC_IMMUNITY, 1);
        for (int i = 0; i < 6; i++) {
            immune.hurt(1, null);
        }
        assertEquals(2, level(immune, 0));
    }

    @Test
    void theApiGivesTheExhaustionLevel() {
        game.waitSeconds(1);
        game.walk(3000);
        game.waitSeconds(1);
        assertEquals(3, GartelioMoodlesApi.exhaustionLevel(game.player));
    }
}
