package net.minecraft.stats;

/** Stand-in for Minecraft's Stat: one statistic, a value of a stat type. */
public record Stat<T>(StatType<T> type, T value) {
}
