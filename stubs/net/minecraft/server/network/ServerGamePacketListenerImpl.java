package net.minecraft.server.network;

import net.minecraft.network.Connection;

/** Stand-in for Minecraft's ServerGamePacketListenerImpl: holds the player's connection. */
public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;

    public ServerGamePacketListenerImpl(Connection connection) {
        f_9742_ = connection;
    }
}
