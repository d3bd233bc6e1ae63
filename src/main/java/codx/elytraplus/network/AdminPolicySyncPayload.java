/*
 * Carries the server's packed policy to a client, where the registered handler stores flags in
 * AdminPolicy.clientFlags and replaces its starting value of -1.
 */
package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server tells the client the server-wide policy as a {@link AdminPolicy} bitmask. */
public record AdminPolicySyncPayload(int flags) implements CustomPacketPayload {
    public static final Type<AdminPolicySyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "admin_policy_sync"));
    /**
     * Uses the same VAR_INT encoding as the set payload, so a mask from AdminPolicy.pack fits in
     * one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdminPolicySyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AdminPolicySyncPayload::flags,
            AdminPolicySyncPayload::new);

    @Override
    public Type<AdminPolicySyncPayload> type() {
        return TYPE;
    }
}
