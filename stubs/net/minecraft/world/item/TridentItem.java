package net.minecraft.world.item;

/** Stand-in for Minecraft's TridentItem: a ranged weapon the player can aim. */
public class TridentItem extends Item {

    public TridentItem(Properties properties) {
        super(properties);
    }
}
