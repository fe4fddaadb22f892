package net.minecraft.client;

/** Stand-in for Minecraft's client Options: the HUD toggle and the two effect sliders. */
public class Options {
    public boolean f_92062_;
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private final OptionInstance<Double> fovEffectScale = new OptionInstance<>(1.0);

    public OptionInstance<Double> m_231924_() {
        return screenEffectScale;
    }

    public OptionInstance<Double> m_231925_() {
        return fovEffectScale;
    }
}
