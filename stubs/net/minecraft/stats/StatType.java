package net.minecraft.stats;

/** Stand-in for Minecraft's StatType. */
public class StatType<T> {

    public Stat<T> m_12902_(T value) {
        return new Stat<>(this, value);
    }
}
