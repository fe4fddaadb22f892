/*
 * Tests the moodle test commands through Game.command, which returns the reply text.
 * MoodState.testLevel gives -1 where no override is set, and its indices follow the commands: 0
 * fear, 1 exhausted, 3 pain.
 */
package com.gartelio.moodles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Game;

class MoodleCommandsTest {
    private final Game game = new Game();

    @Test
    void setStatusAndClear() {
        assertTrue(game.command("/lm fear 2").startsWith("Test fear set to 2. "));
        assertTrue(game.command("/lm status").contains("fear=2 (test)"));
        assertEquals("All test moodles cleared.", game.command("/lm clear"));
        assertTrue(game.command("/lm status").startsWith("Moodles: fear=0, "));
    }

    @Test
    void aLevelOutOfBoundsIsRefusedAndChangesNothing() {
        // The argument's maximum of 3 rejects 4 before the command runs, so no override is made.
        assertEquals("Integer must not be more than 3, found 4", game.command("/lm fear 4"));
        assertEquals(-1, MoodState.testLevel(game.player, 0));
    }

    @Test
    void onlyAPlayerOfLevelTwoSeesTheCommands() {
        game.player.permissionLevel = 1;
        // At permission level 1 both names fail as unknown. Running the same text through the
        // server's dispatcher with m_129893_() as the source sends the same reply to the console
        // list.
        assertEquals("Unknown command", game.command("/lm status"));
        assertEquals("Unknown command", game.command("/lazarusmoodles status"));
        List<String> console = new ArrayList<>();
        game.server.console = console::add;
        game.server.m_129892_().m_230957_(game.server.m_129893_(), "lm status");
        assertEquals(List.of("Unknown command"), console);
    }

    @Test
    void theShortNameRedirectsToTheFullCommand() {
        game.command("/lazarusmoodles exhausted 5");
        // Clearing through lm undoes what the full name set, and bare lm has no command of its
        // own.
        game.command("/lm clear exhausted");
        assertEquals(-1, MoodState.testLevel(game.player, 1));
        assertEquals("Unknown command", game.command("/lm"));
    }

    @Test
    void clearingOneMoodleKeepsTheOtherOverrides() {
        game.command("/lm fear 2");
        game.command("/lm pain 1");
        assertEquals("Test fear cleared.", game.command("/lm clear fear"));
        assertEquals(-1, MoodState.testLevel(game.player, 0));
        assertEquals(1, MoodState.testLevel(game.player, 3));
    }
}
