package net.puffish.skillsmod;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stand-in for the Puffish Skills mod: the command
 * {@code puffish_skills experience add <player> <category> <amount>}, which adds experience to a
 * player's category and logs the total.
 */
@Mod("puffish_skills")
public final class PuffishSkills {
    private static final Map<ServerPlayer, Map<String, Integer>> EXPERIENCE = new WeakHashMap<>();
    private static final ArgumentType<String> WORD = StringReader::readUnquotedString;

    public PuffishSkills() {
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(
                Commands.m_82127_("puffish_skills").requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("experience").then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", WORD).then(Commands.m_82129_("category", WORD)
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, Integer.MAX_VALUE))
                                                .executes(PuffishSkills::add))))))));
    }

    public static int experience(ServerPlayer player, String category) {
        return EXPERIENCE.getOrDefault(player, Map.of()).getOrDefault(category, 0);
    }

    private static int add(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String name = context.getArgument("player", String.class);
        String category = context.getArgument("category", String.class);
        int amount = IntegerArgumentType.getInteger(context, "amount");
        ServerPlayer player = context.getSource().getServer().getPlayerByName(name);
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        int total = EXPERIENCE.computeIfAbsent(player, ignored -> new HashMap<>()).merge(category, amount, Integer::sum);
        String line = name + " gained " + amount + " experience in " + category + " (total " + total + ")";
        System.out.println("[puffish_skills] " + line);
        context.getSource().m_288197_(() -> Component.m_237113_(line), true);
        return 1;
    }
}
