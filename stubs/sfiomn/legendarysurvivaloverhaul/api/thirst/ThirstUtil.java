package sfiomn.legendarysurvivaloverhaul.api.thirst;

import net.minecraft.world.entity.player.Player;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

/** Stand-in for Legendary Survival Overhaul's thirst API. */
public final class ThirstUtil {
    private ThirstUtil() {
    }

    public static void addExhaustion(Player player, float exhaustion) {
        CapabilityUtil.getThirstCapability(player).addThirstExhaustion(exhaustion);
    }
}
