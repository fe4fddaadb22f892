package com.mojang.blaze3d.platform;

/** Stand-in for the game's GlStateManager: the blend factors the mod names. */
public final class GlStateManager {
    private GlStateManager() {
    }

    public enum SourceFactor {
        ZERO, ONE
    }

    public enum DestFactor {
        ZERO, ONE_MINUS_SRC_COLOR
    }
}
