package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client asks the server to perform its takeoff. {@code force} marks a "Fly To" request, which is
 * gated by its own server toggle. The server only acts if the player actually holds a glider.
 */
public record TakeoffRequestPayload(boolean force) implements CustomPacketPayload {
    public static final Type<TakeoffRequestPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "takeoff_request"));
    /**
     * A single boolean. When true it is checked against serverAllowFlyTo, when false against
     * serverAllowEasyTakeoff.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TakeoffRequestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, TakeoffRequestPayload::force,
            TakeoffRequestPayload::new);

    @Override
    public Type<TakeoffRequestPayload> type() {
        return TYPE;
    }
}
