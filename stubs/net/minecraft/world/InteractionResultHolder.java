package net.minecraft.world;

/** Stand-in for Minecraft's InteractionResultHolder: an action's result and the object it gives back. */
public record InteractionResultHolder<T>(String result, T object) {

    public static <T> InteractionResultHolder<T> m_19096_(T object) {
        return new InteractionResultHolder<>("CONSUME", object);
    }
}
