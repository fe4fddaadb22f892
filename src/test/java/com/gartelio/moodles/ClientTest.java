/*
 * Client-side tests that drive a Game with commands, ticks and hits, then check what reaches the
 * player: overlay levels, sounds, a rendered HUD frame, camera roll and movement input. The sounds
 * and bordersDrawn helpers are shared by the tests. A flag reached through the static
 * Minecraft.m_91087_() is put back in finally, because the test's own Game does not reset it.
 */
package com.gartelio.moodles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import standin.Game;

class ClientTest {
    private final Game game = new Game();

    /**
     * Takes the list's size before the action and returns only the paths of sounds appended after
     * it. For example, 4 entries before and 6 after gives the paths of the last 2.
     */
    private static List<String> sounds(Runnable action) {
        List<SoundInstance> played = Minecraft.m_91087_().m_91106_().played;
        int start = played.size();
        action.run();
        return played.subList(start, played.size()).stream().map(sound -> sound.getLocation().getPath()).toList();
    }

    /**
     * Renders the HUD, reads the frame from hud.png and counts runs of non-transparent pixels down
     * the column 16 pixels in from the right edge. An alpha pattern of 0, 255, 255, 0, 255 gives
     * 2, and borders with no transparent gap between them count as one.
     */
    private int bordersDrawn() throws IOException {
        game.hud();
        BufferedImage frame = ImageIO.read(new File("hud.png"));
        int borders = 0;
        boolean inside = false;
        for (int y = 0; y < frame.getHeight(); y++) {
            boolean drawn = frame.getRGB(frame.getWidth() - 16, y) >>> 24 != 0;
            borders += drawn && !inside ? 1 : 0;
            inside = drawn;
        }
        return borders;
    }

    @Test
    void aServerChangeReachesTheOverlay() {
        game.command("/lm fear 2");
        assertEquals(2, ClientOverlay.level(0));
    }

    /**
     * Three active moodles must show three borders, and hiding the HUD through f_92062_ must show
     * none. The flag is reset in finally so that a failed assertion does not leave it set.
     */
    @Test
    void theHudDrawsOneBorderPerActiveMoodleUnlessHidden() throws IOException {
        game.tick();
        game.command("/lm pain 2");
        game.command("/lm sick 2");
        game.command("/lm exhausted 3");
        assertEquals(3, bordersDrawn());
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        try {
            assertEquals(0, bordersDrawn());
        } finally {
            Minecraft.m_91087_().f_91066_.f_92062_ = false;
        }
    }

    @Test
    void panicPlaysHeartbeatAndBreathingAndShakesTheCamera() {
        game.command("/lm fear 3");
        List<String> played = sounds(() -> game.waitSeconds(5));
        assertTrue(played.contains("heartbeat") && played.contains("panicked_breath"), played::toString);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0.5, 0.0F, 0.0F);
        // Posting the event lets the mod's handler change it; a non-zero roll is the shake.
        MinecraftForge.EVENT_BUS.post(angles);
        assertNotEquals(0.0F, angles.getRoll());
    }

    @Test
    void painSlowsClimbing() {
        game.command("/lm pain 3");
        game.forward = 1.0F;
        game.tick();
        assertEquals(1.0F, game.input.f_108567_);
        // Pain 3 leaves forward input at 1.0 on the ground and only cuts it to 0.76 while
        // climbing.
        game.player.climbing = true;
        game.tick();
        assertEquals(0.76F, game.input.f_108567_, 1e-6);
    }

    @Test
    void painkillersSuppressTheHitFeedback() {
        game.tick();
        assertTrue(sounds(() -> {
            game.hurt(2, null);
            game.tick();
        }).contains("pain_grunt"));
        game.effect("apocalypsenow:painkillerseffect", 60, 0);
        game.waitSeconds(1);
        assertFalse(sounds(() -> {
            game.hurt(2, null);
            game.tick();
        }).contains("pain_grunt"));
    }

    @Test
    void creativePlayersGetNoFearEffects() {
        game.player.setGameMode(true, false);
        game.command("/lm fear 3");
        assertEquals(List.of(), sounds(() -> game.waitSeconds(5)));
    }

    @Test
    void aNewPlayerStartsFresh() {
        game.tick();
        Game next = new Game();
        // next is hit before any tick of its own and must not grunt, so the tick already run on
        // game must not carry over into it.
        next.hurt(5, null);
        assertFalse(sounds(next::tick).contains("pain_grunt"));
    }

    @Test
    void aClientOfAnotherVersionIsRefused() {
        // Reporting a different version for the mod's channel must stop the level update from
        // arriving and must set a disconnect reason.
        game.connection.channelVersions.put(new ResourceLocation("lazarusmoodles", "moodles"), "15");
        game.command("/lm fear 2");
        assertEquals(0, ClientOverlay.level(0));
        assertNotNull(game.connection.disconnectReason);
    }
}
