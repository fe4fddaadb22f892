package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's CommandSourceStack: who runs a command, at what permission, and where its output goes. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;
    private final boolean silent;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permission, boolean silent,
            Consumer<String> output) {
        this.server = server;
        this.entity = entity;
        this.permission = permission;
        this.silent = silent;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, entity, permission, true, output);
    }

    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(server, entity, level, silent, output);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        if (!silent) {
            // allowLogging is ignored here, whereas the game also relays the message to other
            // operators when it is true.
            output.accept(message.get().getString());
        }
    }

    public void sendFailure(Component message) {
        if (!silent) {
            // Sent as plain text, without the red styling the game adds to failures.
            output.accept(message.getString());
        }
    }
}
