package net.minecraftforge.client.gui.overlay;

/** Stand-in for Forge's ForgeGui, the HUD handed to each overlay. */
public class ForgeGui {
}
