/*
 * Registers an operator test command, under /lazarusmoodles and the alias /lm, that lets a player
 * force, clear and inspect their own moodle levels and sickness. Category literals store a bounded
 * integer as a test override through MoodState. Clear removes one override or all of them. Status
 * prints levels together with sickness, threat and threshold values. Sick contract starts an
 * illness. Each level change ends in refresh, so modifiers and the client view follow the override
 * at once.
 */
package com.gartelio.moodles;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

final class MoodleCommands {
    /**
     * Display names indexed by the same category index that register passes to set and clear, and
     * that status uses on MoodState's level array, so this order must match those indices.
     */
    private static final String[] NAMES = {
            "fear", "exhausted", "relieved", "pain", "sedated", "withdrawal", "bleeding", "infected", "sick"
    };
    private MoodleCommands() {
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The source must pass m_6761_(2) and have a ServerPlayer entity, which lets handlers call
        // m_81375_. In each category call the second argument is the index and the third is the
        // highest accepted level.
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("lazarusmoodles")
                .requires(source -> source.m_6761_(2) && source.m_81373_() instanceof ServerPlayer)
                .then(category("fear", 0, 3))
                .then(category("exhausted", 1, 5))
                .then(category("relieved", 2, 4))
                .then(category("pain", 3, 3))
                .then(category("sedated", 4, 1))
                .then(category("withdrawal", 5, 1))
                .then(category("bleeding", 6, 2))
                .then(category("infected", 7, 4))
                .then(category("sick", 8, 3).then(
                        Commands.m_82127_("contract").executes(MoodleCommands::contract)))
                .then(Commands.m_82127_("status").executes(MoodleCommands::status))
                .then(Commands.m_82127_("clear").executes(context -> clear(context, -1))
                        .then(Commands.m_82127_("fear").executes(context -> clear(context, 0)))
                        .then(Commands.m_82127_("exhausted").executes(context -> clear(context, 1)))
                        .then(Commands.m_82127_("relieved").executes(context -> clear(context, 2)))
                        .then(Commands.m_82127_("pain").executes(context -> clear(context, 3)))
                        .then(Commands.m_82127_("sedated").executes(context -> clear(context, 4)))
                        .then(Commands.m_82127_("withdrawal").executes(context -> clear(context, 5)))
                        .then(Commands.m_82127_("bleeding").executes(context -> clear(context, 6)))
                        .then(Commands.m_82127_("infected").executes(context -> clear(context, 7)))
                        .then(Commands.m_82127_("sick").executes(context -> clear(context, 8))));
        // The node returned by registering the full tree is the redirect target, so /lm fear 2
        // runs the same handler as /lazarusmoodles fear 2.
        dispatcher.register(Commands.m_82127_("lm")
                .requires(source -> source.m_6761_(2) && source.m_81373_() instanceof ServerPlayer)
                .redirect(dispatcher.register(command)));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> category(
            String name, int index, int maximum) {
        // The integer argument rejects levels outside 0..maximum before set runs: with fear's
        // maximum of 3, /lm fear 4 fails to parse.
        return Commands.m_82127_(name).then(
                Commands.m_82129_("level", IntegerArgumentType.integer(0, maximum))
                        .executes(context -> set(context, index)));
    }

    private static int set(CommandContext<CommandSourceStack> context, int index)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        int level = IntegerArgumentType.getInteger(context, "level");
        // The override is stored before refresh reloads the state, so the reapplied modifiers see
        // the new test level.
        MoodState.setTestLevel(player, index, level);
        refresh(player);
        context.getSource().m_288197_(() -> Component.m_237113_(
                "Test " + NAMES[index] + " set to " + level + ". Use /lm clear to return to natural moodles."), false);
        return 1;
    }

    private static int clear(CommandContext<CommandSourceStack> context, int index)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // The bare clear literal passes -1, meaning every override; 0..8 clears one category and
        // also picks its name for the reply.
        if (index < 0) {
            MoodState.clearTestLevels(player);
        } else {
            MoodState.clearTestLevel(player, index);
        }
        refresh(player);
        context.getSource().m_288197_(() -> Component.m_237113_(
                index < 0 ? "All test moodles cleared." : "Test " + NAMES[index] + " cleared."), false);
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        byte[] levels = MoodState.load(player).levels(player);
        StringBuilder text = new StringBuilder("Moodles: ");
        for (int index = 0; index < levels.length; index++) {
            if (index > 0) {
                text.append(", ");
            }
            text.append(NAMES[index]).append('=').append(levels[index]);
            // A test level of 0 or more marks an active override; a negative value means the
            // natural level is in effect.
            if (MoodState.testLevel(player, index) >= 0) {
                text.append(" (test)");
            }
        }
        Sickness sickness = MoodState.load(player).sickness;
        text.append(" | Sickness: stage=").append(sickness.stage)
                .append(", incubation=").append(sickness.incubation)
                .append("s, remaining=").append(Math.max(0, sickness.remaining)).append("s")
                .append(", hydration=").append(Sickness.hydration(player));
        // Four threat counters and, below, three thresholds labelled tense, fearful and panicked,
        // all read from MoodState for this player.
        int[] threats = MoodState.lastThreats(player);
        text.append(" | Threats: seen=").append(threats[0])
                .append(", chasing=").append(threats[1])
                .append(", close=").append(threats[2])
                .append(", remembered=").append(threats[3]);
        int[] need = MoodState.thresholds(player);
        text.append(" | Needs: tense=").append(need[0])
                .append(", fearful=").append(need[1])
                .append(", panicked=").append(need[2]);
        context.getSource().m_288197_(() -> Component.m_237113_(text.toString()), false);
        return 1;
    }

    private static int contract(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        MoodState state = MoodState.load(player);
        // contractNow sets a five-call incubation only when the player is not already ill; the
        // change is made on the loaded state's sickness, so it is saved explicitly.
        state.sickness.contractNow();
        state.save(player);
        context.getSource().m_288197_(() -> Component.m_237113_("Contaminated: symptoms in 5 seconds."), false);
        return 1;
    }

    /**
     * Reloads after a change, then reapplies modifiers from the resulting levels before syncing,
     * the same sequence the sedative item follows.
     */
    private static void refresh(ServerPlayer player) {
        MoodState state = MoodState.load(player);
        MoodEffects.applyModifiers(player, state.levels(player));
        GartelioMoodles.sync(player, state);
    }
}
