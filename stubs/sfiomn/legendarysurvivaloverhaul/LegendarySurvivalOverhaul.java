package sfiomn.legendarysurvivaloverhaul;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the Legendary Survival Overhaul mod: registers its painkiller effect. */
@Mod("legendarysurvivaloverhaul")
public final class LegendarySurvivalOverhaul {
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "legendarysurvivaloverhaul");

    static {
        // Only painkiller; the real mod has many more.
        EFFECTS.register("painkiller", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xD0D0F0) {
        });
    }

    public LegendarySurvivalOverhaul() {
        EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
