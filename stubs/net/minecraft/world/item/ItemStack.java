package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack: an item and a count. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item(new Item.Properties()), 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only checks the count; Minecraft also treats air as empty.
     */
    public boolean isEmpty() {
        return count <= 0;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }
}
