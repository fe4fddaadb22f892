/*
 * A stackable consumable that applies a sedative dose to the player's mood state once it is eaten
 * to completion. Right-click only starts the use. After USE_TICKS, the finish handler loads
 * MoodState, calls takeSedative, saves, reapplies modifiers and syncs. It then puts the item on
 * cooldown and uses one up.
 */
package com.gartelio.moodles;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

final class SedativesItem extends Item {
    private static final int USE_TICKS = 24;
    private static final int COOLDOWN_TICKS = 40;
    SedativesItem() {
        // Stacks are capped at 8.
        super(new Item.Properties().m_41487_(8));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only begins the use; the effect waits for the finish handler after 24 ticks.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Mood changes run only for a ServerPlayer, while the cooldown and stack use below apply
        // to any Player entity.
        if (entity instanceof ServerPlayer player) {
            MoodState state = MoodState.load(player);
            state.takeSedative(player);
            state.save(player);
            MoodEffects.applyModifiers(player, state.levels(player));
            GartelioMoodles.sync(player, state);
        }
        if (entity instanceof Player player) {
            // The 40-tick cooldown blocks starting another dose right after finishing one.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            // The stack is kept when the abilities flag f_35937_ is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.lazarusmoodles.sedatives.desc1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.lazarusmoodles.sedatives.desc2").m_130940_(ChatFormatting.DARK_RED));
    }
}
