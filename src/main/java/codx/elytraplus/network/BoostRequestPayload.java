/*
 * Serverbound packet with no fields, handled by ElytraServerActions.boost, which does nothing
 * unless the sender is already fall flying.
 */
package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client asks the server to boost its own flight (firework or free impulse). */
public record BoostRequestPayload() implements CustomPacketPayload {
    public static final BoostRequestPayload INSTANCE = new BoostRequestPayload();

    public static final Type<BoostRequestPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "boost_request"));
    /**
     * The unit codec sends no bytes and decodes to INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BoostRequestPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<BoostRequestPayload> type() {
        return TYPE;
    }
}
