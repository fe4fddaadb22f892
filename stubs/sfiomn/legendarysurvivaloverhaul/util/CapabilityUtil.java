package sfiomn.legendarysurvivaloverhaul.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Legendary Survival Overhaul's capability access: each player's thirst. */
public final class CapabilityUtil {
    /**
     * Kept per Player object in a weak map, not an attached capability, so each new player starts
     * at 20.
     */
    private static final Map<Player, ThirstCapability> THIRST = new WeakHashMap<>();

    private CapabilityUtil() {
    }

    public static ThirstCapability getThirstCapability(Player player) {
        return THIRST.computeIfAbsent(player, ignored -> new ThirstCapability());
    }

    /** Hydration 0..20, starting full; every 4 points of thirst exhaustion cost one. */
    public static final class ThirstCapability {
        private int hydration = 20;
        private float exhaustion;

        public int getHydrationLevel() {
            return hydration;
        }

        public void setHydrationLevel(int hydration) {
            this.hydration = Math.max(0, Math.min(20, hydration));
        }

        public void addThirstExhaustion(float amount) {
            exhaustion += amount;
            while (exhaustion >= 4.0F) {
                exhaustion -= 4.0F;
                setHydrationLevel(hydration - 1);
            }
        }
    }
}
