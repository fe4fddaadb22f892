package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's CreativeModeTabs: the tab keys the mod and the start use. */
public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> TABS =
            ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> f_256839_ =
            ResourceKey.create(TABS, new ResourceLocation("food_and_drinks"));
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create(TABS, new ResourceLocation("combat"));

    private CreativeModeTabs() {
    }
}
