package com.gartelio.moodles;

import net.minecraft.server.level.ServerPlayer;

/**
 * Read API for other mods that want the exhaustion moodle state.
 */
public final class GartelioMoodlesApi {

    private GartelioMoodlesApi() {
    }

    /** The player's exhaustion moodle level. */
    public static int exhaustionLevel(ServerPlayer player) {
        // Exhaustion is slot 1 of the synced level array.
        return MoodState.load(player).levels(player)[1];
    }
}
