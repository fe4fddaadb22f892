package net.minecraft.client.player;

/** Stand-in for Minecraft's client movement Input. */
public class Input {
    public float f_108567_;
}
