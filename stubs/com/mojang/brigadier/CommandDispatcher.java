package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

/**
 * Replacement for Brigadier's CommandDispatcher: a tree of literal and argument nodes that parses
 * the command text word by word, follows redirects, hides nodes whose requirement fails, and runs
 * the command of the node it ends on.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>(null, null, null, source -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                reader.skip();
            }
            CommandNode<S> parent = node.getRedirect() == null ? node : node.getRedirect();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // Brigadier parses every usable child and keeps the best-ranked result. This stub
            // takes the first child that parses, and when none does it throws the last child's
            // error.
            for (CommandNode<S> child : parent.relevant(reader)) {
                if (!child.canUse(source)) {
                    continue;
                }
                int start = reader.getCursor();
                try {
                    child.parse(reader, context);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                throw error != null ? error
                        : new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command");
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown command");
        }
        return node.getCommand().run(context);
    }
}
