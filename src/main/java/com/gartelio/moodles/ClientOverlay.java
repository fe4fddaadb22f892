package com.gartelio.moodles;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side moodle overlay: draws one small icon per active state in a column along the right
 * edge of the screen, plus the fear vignette underneath the HUD.
 */
@Mod.EventBusSubscriber(modid = "lazarusmoodles", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientOverlay {

    private static final ResourceLocation ICONS = new ResourceLocation("lazarusmoodles", "textures/gui/moodles.png");

    private static final String[] KEYS = {"tense", "fearful", "panicked", "pain", "exhausted", "relieved", "sedated", "withdrawal", "bleeding", "infected", "sick"};
    /** Border tint per level. */
    private static final int[][] COLORS = {
            {0xC9A23A, 0xD9702E, 0xC0392B},
            {0x8A8778, 0xC9A23A, 0xD08A34, 0xD9702E, 0xC0392B},
            {0x6E8F5A, 0x5FA052, 0x4FB04A, 0x3FC042},
            {0xC9A23A, 0xD9702E, 0xC0392B},
            {0x3A9A9A},
            {0x8E3A6A},
            {0x8B1E1E, 0xB01010},
            {0x8A9A4A, 0x7FA13A, 0x6E9F2E, 0x5C8F1E},
            {0xA89A3A, 0x8E7A2A, 0x6B5A1E}
    };
    /** Icon art is 512px per cell in a 1536x2048 sheet (3 columns x 4 rows). */
    private static final int ICON_SIZE = 20;
    private static final int SPACING = 24;
    /** Time a newly changed moodle stays fully opaque before it starts fading toward the base alpha. */
    private static final long FRESH_MS = 2500;
    private static final long FADE_MS = 500;
    private static final float STABLE_ALPHA = 0.65f;

    private static byte[] levels = new byte[MoodState.COUNT];
    /** Per slot: when the current level was last set. */
    private static final long[] changedAt = new long[MoodState.COUNT];

    private ClientOverlay() {
    }

    static void setLevels(byte[] next) {
        long now = Util.m_137550_();
        for (int i = 0; i < next.length; i++) {
            // Only a nonzero level that differs from the last one restarts the timer, so a moodle
            // going to 0 keeps its old timestamp.
            if (next[i] > 0 && next[i] != levels[i]) {
                changedAt[i] = now; // newly shown, or a level change restarts the sting
            }
        }
        // Stored as a copy so the packet's array can't change what is drawn.
        levels = next.clone();
    }

    static int level(int index) {
        return levels[index];
    }

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent event) {
        event.registerBelowAll("fear_vignette", (gui, graphics, partialTick, width, height) ->
                ClientEffects.renderOverlay(graphics, partialTick, width, height));
        event.registerAboveAll("moodles", (gui, graphics, partialTick, width, height) -> render(graphics, width, height));
    }

    private static void render(GuiGraphics graphics, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn without a local player or while the HUD is hidden.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        int active = 0;
        for (byte level : levels) {
            if (level > 0) {
                active++;
            }
        }
        // The column is centred vertically on the screen but never starts above y=20; with 9
        // active slots at 24px spacing it starts at height/2 - 108.
        int y = Math.max(20, height / 2 - (active * SPACING) / 2);
        int x = width - ICON_SIZE - 6;
        long now = Util.m_137550_();
        RenderSystem.enableBlend();
        for (int i = 0; i < levels.length; i++) {
            int level = levels[i];
            if (level == 0) {
                continue;
            }
            // Slot 0 picks its icon by level; every other slot maps to one fixed icon.
            int icon = i == 0 ? level - 1
                    : i == 3 ? 3
                    : i == 4 ? 6
                    : i == 5 ? 7
                    : i == 6 ? 8
                    : i == 7 ? 9
                    : i == 8 ? 10
                    : i + 3;
            // Stays 0 for FRESH_MS after a change, then ramps to 1 over FADE_MS; e.g. 2750ms after
            // a change gives 0.5.
            float fade = Mth.m_14036_((now - changedAt[i] - FRESH_MS) / (float) FADE_MS, 0.0f, 1.0f);
            // Alpha goes from 1.0 while fresh down to STABLE_ALPHA once settled; halfway through
            // the fade it is 0.825.
            float alpha = Mth.m_14179_(fade, 1.0f, STABLE_ALPHA);
            // Levels above the number of tints reuse the last tint, so a slot with one tint shows
            // it at every level.
            int color = COLORS[i][Math.min(level, COLORS[i].length) - 1];
            // The border is a filled square one pixel larger than the icon on every side, its
            // alpha scaled from 144 by the icon alpha.
            graphics.m_280509_(x - 1, y - 1, x + ICON_SIZE + 1, y + ICON_SIZE + 1, ((int) (144 * alpha) << 24) | color);
            graphics.m_280246_(1.0f, 1.0f, 1.0f, alpha);
            // Icon index maps row-major onto the 3-column sheet; e.g. icon 7 is column 1, row 2,
            // so source offset (512, 1024).
            graphics.m_280411_(ICONS, x, y, ICON_SIZE, ICON_SIZE,
                    (icon % 3) * 512, (icon / 3) * 512, 512, 512, 1536, 2048);
            // Resets the shader colour so the tint does not leak into the label or later HUD
            // draws.
            graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
            // The label fades out completely while the icon settles at the base alpha.
            int labelAlpha = (int) (255 * (1.0f - fade));
            // Below 8 the label is close to invisible, so drawing it is skipped.
            if (labelAlpha >= 8) {
                // The label key comes from the icon index, not the slot; slot 8 appends its level
                // to pick a per-level string.
                String text = Component.m_237115_("moodle.lazarusmoodles." + KEYS[icon]
                        + (i == 8 ? level : "")).getString();
                graphics.m_280056_(mc.f_91062_, text, x - 5 - mc.f_91062_.m_92895_(text), y + 6, (labelAlpha << 24) | 0xE3DCC8, true);
            }
            y += SPACING;
        }
    }
}
