package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Replacement for Brigadier's CommandNode: a literal word, or a typed argument (root when it has
 * neither), with its requirement, command or redirect, and children.
 */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private final Map<String, CommandNode<S>> literals = new LinkedHashMap<>();
    private final List<CommandNode<S>> arguments = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement,
            CommandNode<S> redirect) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
    }

    /**
     * A second child with the same name replaces an existing literal or is added beside an
     * existing argument, whereas Brigadier merges its command and children into the first node.
     */
    public void addChild(CommandNode<S> node) {
        if (node.type == null) {
            literals.put(node.name, node);
        } else {
            arguments.add(node);
        }
    }

    /** The children that may match the next word: a literal of that word alone, else the arguments. */
    public Collection<CommandNode<S>> relevant(StringReader reader) {
        int start = reader.getCursor();
        CommandNode<S> literal = literals.get(reader.readUnquotedString());
        reader.setCursor(start);
        return literal != null ? List.of(literal) : arguments;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (type != null) {
            context.putArgument(name, type.parse(reader));
        } else if (!reader.readUnquotedString().equals(name)) {
            throw new CommandSyntaxException("Incorrect argument for command");
        }
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public CommandNode<S> getRedirect() {
        return redirect;
    }

    public Collection<CommandNode<S>> getChildren() {
        // Literals always come before arguments here, whereas Brigadier lists children in the
        // order they were added.
        List<CommandNode<S>> children = new ArrayList<>(literals.values());
        children.addAll(arguments);
        return children;
    }
}
