package net.minecraft.world.item;

/** Stand-in for Minecraft's CrossbowItem: a ranged weapon the player can aim. */
public class CrossbowItem extends Item {

    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
