package standin.mods;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the Hordes mod: registers its infected effect. */
@Mod("hordes")
public final class Hordes {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "hordes");

    static {
        EFFECTS.register("infected", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x4A7A2A) {
        });
    }

    public Hordes() {
        EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
