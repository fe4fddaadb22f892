package net.minecraft;

/** Stand-in for Minecraft's Util: the game's clock. */
public final class Util {
    private Util() {
    }

    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
