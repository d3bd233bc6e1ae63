/*
 * Carries an op's requested policy bitmask to the server, where ServerPolicyActions.setPolicy
 * applies it only when cheats are enabled and then sends the resulting policy back.
 */
package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Op client asks the server to apply new server-wide policy flags. */
public record AdminPolicySetPayload(int flags) implements CustomPacketPayload {
    public static final Type<AdminPolicySetPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "admin_policy_set"));
    /**
     * flags is sent as a VAR_INT, so masks from 0 to 63 take one byte, while a negative value
     * takes five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdminPolicySetPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AdminPolicySetPayload::flags,
            AdminPolicySetPayload::new);

    @Override
    public Type<AdminPolicySetPayload> type() {
        return TYPE;
    }
}
