/*
 * Tests what raises and lowers fear (index 0) and relief (index 2), how courage attributes change
 * those rules, and the experience given under puffish_skills:coragem. level, courage and zombies
 * are static so that ExhaustionPainTest and SedativesSicknessTest can reuse them. level reloads
 * MoodState from the player on each call, so it sees only what has been saved.
 */
package com.gartelio.moodles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;
import net.puffish.skillsmod.PuffishSkills;
import standin.Game;

class FearTest {
    private final Game game = new Game();

    static int level(Game game, int index) {
        return MoodState.load(game.player).levels(game.player)[index];
    }

    static void courage(Game game, RegistryObject<Attribute> attribute, double value) {
        game.player.m_21051_(attribute.get()).setBaseValue(value);
    }

    private int courageExperience() {
        return PuffishSkills.experience(game.player, "puffish_skills:coragem");
    }

    /**
     * Spawns count zombies at distances 4, 5, 6 and so on, each one step further than the last.
     */
    static void zombies(Game game, int count) {
        for (int i = 0; i < count; i++) {
            game.spawn("minecraft:zombie", 4 + i);
        }
    }

    @Test
    void zombiesRaiseFearAndLeavingThemGivesRelief() {
        zombies(game, 6);
        game.waitSeconds(10);
        assertEquals(3, level(game, 0));
        // Standing at panic also raises the value read through m_36324_().getExhaustionLevel().
        assertTrue(game.player.m_36324_().getExhaustionLevel() > 0);
        game.despawn();
        game.waitSeconds(5);
        assertTrue(level(game, 2) > 0);
        assertEquals(8, courageExperience());
    }

    @Test
    void threatKindsAndTheHumanRule() {
        game.spawn("minecraft:zombie", 10);
        game.waitSeconds(1);
        // A wall box from x 1.5 to 2 is added before the two nearer zombies, one of which targets
        // the player. For this layout lastThreats must give exactly {0, 1, 1, 1}.
        game.level.walls.add(new AABB(1.5, 0, -5, 2, 100, 5));
        game.spawnMonster("minecraft:zombie", 4).target = game.player;
        game.spawn("minecraft:zombie", 4.5);
        game.waitSeconds(1);
        assertArrayEquals(new int[] {0, 1, 1, 1}, MoodState.lastThreats(game.player));

        Game humans = new Game();
        Monster pillager = humans.spawnMonster("minecraft:pillager", 4);
        humans.spawn("minecraft:witch", 6);
        humans.waitSeconds(1);
        // A pillager and a witch alone count nothing at index 0. The pillager counts after it
        // hurts the player, stops counting within 12 seconds, and counts again once it targets the
        // player; the witch never counts.
        assertEquals(0, MoodState.lastThreats(humans.player)[0]);
        humans.hurt(1, "minecraft:pillager");
        humans.waitSeconds(1);
        assertEquals(1, MoodState.lastThreats(humans.player)[0]);
        humans.waitSeconds(11);
        assertEquals(0, MoodState.lastThreats(humans.player)[0]);
        pillager.target = humans.player;
        humans.waitSeconds(1);
        assertEquals(1, MoodState.lastThreats(humans.player)[0]);
    }

    @Test
    void courageThresholdsDecideWhatScares() {
        courage(game, Courage.TENSE_THRESHOLD, 2);
        // A tense threshold of 2 moves the thresholds to {3, 4, 6}, so two zombies leave fear at 0
        // and a third raises it to 1.
        assertArrayEquals(new int[] {3, 4, 6}, MoodState.thresholds(game.player));
        zombies(game, 2);
        game.waitSeconds(6);
        assertEquals(0, level(game, 0));
        zombies(game, 1);
        game.waitSeconds(6);
        assertEquals(1, level(game, 0));
    }

    @Test
    void darknessScaresUnlessImmune() {
        game.light(0);
        game.waitSeconds(6);
        assertEquals(1, level(game, 0));
        Game immune = new Game();
        courage(immune, Courage.DARK_IMMUNITY, 1);
        immune.light(0);
        immune.waitSeconds(6);
        assertEquals(0, level(immune, 0));
    }

    @Test
    void lowHealthTurnsBeingOutnumberedIntoARout() {
        zombies(game, 3);
        game.waitSeconds(10);
        assertEquals(2, level(game, 0));
        Game wounded = new Game();
        // Three zombies give fear 2 at full health but 3 when health is 9.
        wounded.player.health = 9;
        zombies(wounded, 3);
        wounded.waitSeconds(10);
        assertEquals(3, level(wounded, 0));
    }

    @Test
    void escapeExperienceWaitsTwoMinutesBetweenGrants() {
        // Two escapes about 14 seconds apart grant 8 only once; after 120 more seconds, a third
        // escape adds another 8 for a total of 16.
        for (int round = 0; round < 2; round++) {
            zombies(game, 6);
            game.waitSeconds(10);
            game.despawn();
            game.waitSeconds(4);
        }
        assertEquals(8, courageExperience());
        game.waitSeconds(120);
        zombies(game, 6);
        game.waitSeconds(10);
        game.despawn();
        game.waitSeconds(4);
        assertEquals(16, courageExperience());
    }

    @Test
    void killingWhileAfraidGrantsExperienceExceptInCreative() {
        game.command("/lm fear 2");
        game.waitSeconds(1);
        game.spawn("minecraft:zombie", 4);
        game.kill("minecraft:zombie");
        assertEquals(1, courageExperience());
        // After the switch to creative, a second kill while afraid leaves experience at 1.
        game.player.setGameMode(true, false);
        game.spawn("minecraft:zombie", 4);
        game.kill("minecraft:zombie");
        assertEquals(1, courageExperience());
    }

    @Test
    void fearSlowsAGunReloadUnlessSteady() {
        game.command("/lm fear 3");
        game.waitSeconds(1);
        ShooterDataHolder data = IGunOperator.fromLivingEntity(game.player).getDataHolder();
        data.reloadTimestamp = 1000;
        data.reloadStateType = ReloadState.StateType.EMPTY_RELOAD_FEEDING;
        game.tick();
        // Fear 3 pushes the reload timestamp 16 later in one tick. Steadiness 0.25 cuts that to 16
        // × (1 − 0.25) = 12, giving 1028.
        assertEquals(1016, data.reloadTimestamp);
        courage(game, Courage.FEAR_STEADINESS, 0.25);
        game.tick();
        assertEquals(1028, data.reloadTimestamp);
    }
}
