/*
 * Serverbound packet with no fields, which ElytraSlotNetwork routes to
 * ServerPolicyActions.sendPolicy so the sender gets the current policy back.
 */
package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client asks the server to (re)send the server-wide policy flags. */
public record AdminPolicyRequestPayload() implements CustomPacketPayload {
    public static final AdminPolicyRequestPayload INSTANCE = new AdminPolicyRequestPayload();

    public static final Type<AdminPolicyRequestPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "admin_policy_request"));
    /**
     * The unit codec puts no bytes on the wire, and every decode yields the shared INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdminPolicyRequestPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<AdminPolicyRequestPayload> type() {
        return TYPE;
    }
}
