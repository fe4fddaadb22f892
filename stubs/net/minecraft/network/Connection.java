package net.minecraft.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's network Connection: a loopback to the client in the same process. It
 * keeps the channel versions the client reported (a channel missing here has the server's own
 * version) and why it was closed, if it was.
 */
public class Connection {
    public final Map<ResourceLocation, String> channelVersions = new HashMap<>();
    public String disconnectReason;

    public void disconnect(String reason) {
        disconnectReason = reason;
    }
}
