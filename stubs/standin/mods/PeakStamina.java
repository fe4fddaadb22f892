package standin.mods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the stamina mod: registers its five stamina attributes and gives them to players. */
@Mod("peakstamina")
public final class PeakStamina {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "peakstamina");

    static {
        attribute("max_stamina", 100.0);
        attribute("jump_cost_multiplier", 1.0);
        attribute("attack_cost_multiplier", 1.0);
        attribute("stamina_regen", 1.0);
        attribute("sprint_cost_multiplier", 1.0);
    }

    public PeakStamina() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ATTRIBUTES.register(bus);
        bus.addListener((EntityAttributeModificationEvent event) ->
                ATTRIBUTES.getEntries().forEach(attribute -> event.add(EntityType.f_20532_, attribute.get())));
    }

    private static void attribute(String name, double value) {
        ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.name.peakstamina." + name, value, 0.0, 1024.0)
                .m_22084_(true));
    }
}
