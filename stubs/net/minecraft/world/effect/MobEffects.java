package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffects: the vanilla effects the mod applies. */
public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81);
    public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A);
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 0x484D48);

    private MobEffects() {
    }
}
