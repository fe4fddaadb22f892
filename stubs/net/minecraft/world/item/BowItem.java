package net.minecraft.world.item;

/** Stand-in for Minecraft's BowItem: a ranged weapon the player can aim. */
public class BowItem extends Item {

    public BowItem(Properties properties) {
        super(properties);
    }
}
