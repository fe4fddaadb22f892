package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's Attributes: the vanilla attributes the mod modifies. */
public final class Attributes {
    public static final Attribute f_22279_ =
            new RangedAttribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0).m_22084_(true);
    public static final Attribute f_22283_ =
            new RangedAttribute("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0).m_22084_(true);

    private Attributes() {
    }
}
