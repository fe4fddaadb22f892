package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player: profile, game mode, hunger, cooldowns, abilities and sleep. */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected boolean creative;
    protected boolean spectator;
    private int sleepTimer;
    public boolean capsValid = true;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
    }

    public abstract boolean m_7500_();

    @Override
    public abstract boolean m_5833_();

    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
        abilities.f_35937_ = creative;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public int m_36318_() {
        return sleepTimer;
    }

    public void reviveCaps() {
        capsValid = true;
    }

    public void invalidateCaps() {
        capsValid = false;
    }

    @Override
    public void tick() {
        // Resets to 0 on waking; Minecraft counts on a few more ticks first.
        sleepTimer = sleeping ? Math.min(100, sleepTimer + 1) : 0;
        cooldowns.tick();
        foodData.tick();
        super.tick();
    }
}
