package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LocalPlayer: the client's copy of the player, kept in step with the server's. */
public class LocalPlayer extends Player {

    public LocalPlayer(Level level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean m_7500_() {
        return creative;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    /** Takes the state the server syncs to the client from the server's player. */
    public void copyFrom(Player source) {
        health = source.health;
        maxHealth = source.maxHealth;
        f_20916_ = source.f_20916_;
        hurtDir = source.hurtDir;
        f_19797_ = source.f_19797_;
        sprinting = source.sprinting;
        crouching = source.crouching;
        sleeping = source.sleeping;
        climbing = source.climbing;
        mainHand = source.mainHand;
        setGameMode(source.m_7500_(), source.m_5833_());
        effects.clear();
        effects.putAll(source.effects);
        attributes.putAll(source.attributes);
    }
}
