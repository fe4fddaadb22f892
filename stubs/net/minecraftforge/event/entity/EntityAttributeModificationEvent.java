package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's EntityAttributeModificationEvent: gives an entity type another attribute. */
public class EntityAttributeModificationEvent extends Event {

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        type.attributes.putIfAbsent(attribute, attribute.getDefaultValue());
    }
}
