package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/** Stand-in for Minecraft's client singleton: its player, options, font, open screen and sounds. */
public class Minecraft {
    /**
     * Built when the class loads, unlike the game's instance, which exists only once the client is
     * constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public LocalPlayer f_91074_;
    public Object f_91080_;
    public boolean paused;
    public float frameTime;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public boolean m_91104_() {
        return paused;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public float m_91296_() {
        return frameTime;
    }
}
