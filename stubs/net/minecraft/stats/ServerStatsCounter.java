package net.minecraft.stats;

/** Stand-in for Minecraft's ServerStatsCounter: a player's statistics on the server. */
public class ServerStatsCounter extends StatsCounter {
}
