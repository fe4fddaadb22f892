package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's MinecraftServer: its command manager, its players, and a console that prints. */
public class MinecraftServer {
    private final Commands commands = new Commands();
    public final List<ServerPlayer> players = new ArrayList<>();
    public Consumer<String> console = line -> System.out.println("[Server] " + line);

    public Commands m_129892_() {
        return commands;
    }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, null, 4, false, line -> console.accept(line));
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names match case-sensitively here, whereas the game's player list ignores case.
        return players.stream().filter(player -> player.m_36316_().getName().equals(name)).findFirst().orElse(null);
    }
}
