// Replacement for the codxlib networking helper: payloads are encoded with their codec, carried over the
// game's connection, decoded on the other side and handed to the registered handler.
package codx.codxlib.api.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class CodxNetwork {
    private record Channel<T extends CustomPacketPayload>(StreamCodec<RegistryFriendlyByteBuf, T> codec,
            Consumer<T> clientHandler, BiConsumer<T, ServerPlayer> serverHandler) {
    }

    private static final Map<Identifier, Channel<?>> CHANNELS = new HashMap<>();

    private CodxNetwork() {
    }

    public static <T extends CustomPacketPayload> void registerClientbound(CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<T> handler) {
        CHANNELS.put(type.id(), new Channel<>(codec, handler, null));
    }

    public static <T extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
        CHANNELS.put(type.id(), new Channel<>(codec, null, handler));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        byte[] bytes = encode(payload);
        player.connection.connection.sendToClient(() -> receive(bytes, null));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        byte[] bytes = encode(payload);
        Minecraft.getInstance().getConnection().sendToServer(listener -> receive(bytes, listener.player));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static byte[] encode(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        Channel channel = CHANNELS.get(id);
        if (channel == null) {
            throw new IllegalStateException("Unregistered payload " + id);
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeUtf(id.toString());
        channel.codec().encode(buf, payload);
        return buf.toByteArray();
    }

    /** Decodes a payload; the client's handler runs when there is no sender, the server's otherwise. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void receive(byte[] bytes, ServerPlayer sender) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(bytes);
        Channel channel = CHANNELS.get(Identifier.parse(buf.readUtf()));
        Object payload = channel.codec().decode(buf);
        if (sender == null) {
            channel.clientHandler().accept(payload);
        } else {
            channel.serverHandler().accept(payload, sender);
        }
    }
}
