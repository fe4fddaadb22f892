package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

/** Stand-in for the game's RenderSystem: there is no OpenGL here, so state calls do nothing. */
public final class RenderSystem {
    private RenderSystem() {
    }

    /**
     * Empty here; real one enables blending.
     */
    public static void enableBlend() {
    }

    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor sourceRgb, GlStateManager.DestFactor destRgb,
            GlStateManager.SourceFactor sourceAlpha, GlStateManager.DestFactor destAlpha) {
    }
}
