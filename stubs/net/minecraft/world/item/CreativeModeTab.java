package net.minecraft.world.item;

/** Stand-in for Minecraft's CreativeModeTab, used only as the type of tab keys. */
public class CreativeModeTab {
}
