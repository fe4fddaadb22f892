package com.mojang.brigadier;

/** Replacement for Brigadier's Message (the library is not served here). */
public interface Message {
    String getString();
}
