package com.mojang.brigadier.exceptions;

/** Replacement for Brigadier's CommandSyntaxException: a command that can't be parsed or run. */
public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
