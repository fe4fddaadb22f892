package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** Stand-in for Minecraft's chat Component. */
public interface Component extends Message {

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }
}
