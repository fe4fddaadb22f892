package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Stand-in for Forge's SimpleChannel as a loopback: a message sent is encoded, decoded and handed
 * to its handler in this process. The other side's channel version (the connection's, else this
 * side's own) must pass the receiving side's check, or the connection is closed and nothing is
 * delivered.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> networkVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name, Supplier<String> networkVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkVersion = networkVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        // The index and direction are ignored here; Forge uses the index as the message's
        // discriminator and checks the direction of each received message.
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        if (connection.disconnectReason != null) {
            return;
        }
        // The version check runs on every send here; Forge compares channel versions once, during
        // the login handshake.
        String remote = connection.channelVersions.getOrDefault(name, networkVersion.get());
        Predicate<String> accepts = direction == NetworkDirection.PLAY_TO_CLIENT
                ? serverAcceptedVersions : clientAcceptedVersions;
        if (!accepts.test(remote)) {
            connection.disconnect("Channel " + name + " version " + remote + " is not accepted (this side has "
                    + networkVersion.get() + ")");
            return;
        }
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        codec.encoder().accept(message, buffer);
        NetworkEvent.Context context = new NetworkEvent.Context();
        // The handler runs at once, on the sending thread; Forge delivers the message over the
        // connection to the other side.
        codec.handler().accept(codec.decoder().apply(buffer), () -> context);
    }
}
