package standin.mods;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the Apocalypse Now mod: registers the effects the moodles read. */
@Mod("apocalypsenow")
public final class ApocalypseNow {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "apocalypsenow");

    static {
        EFFECTS.register("bleeding", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8B0000) {
        });
        EFFECTS.register("severebleeding", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x5B0000) {
        });
        EFFECTS.register("painkillerseffect", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE0E0FF) {
        });
        EFFECTS.register("antibioticseffect", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFFFFF) {
        });
    }

    public ApocalypseNow() {
        EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
