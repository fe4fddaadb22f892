package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ServerPlayer: the player on the server, with its connection and statistics. */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile, Connection connection) {
        super(level, profile);
        // Set here; in Minecraft this field stays null until the player list places the player.
        f_8906_ = new ServerGamePacketListenerImpl(connection);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    @Override
    public boolean m_7500_() {
        return creative;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }
}
