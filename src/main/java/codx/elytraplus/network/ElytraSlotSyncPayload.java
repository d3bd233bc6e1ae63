/*
 * Carries one player's slot glider from the server to clients, keyed by entity id; broadcast and
 * sendTo build it with a copy of the stack, and clientHandler receives it.
 */
package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Server tells the client a player's slot glider (entity-id keyed) for proxied rendering. */
public record ElytraSlotSyncPayload(int entityId, ItemStack stack) implements CustomPacketPayload {
    public static final Type<ElytraSlotSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "elytra_slot_sync"));
    /**
     * OPTIONAL_STREAM_CODEC accepts an empty stack, which is how an emptied slot gets reported.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ElytraSlotSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ElytraSlotSyncPayload::entityId,
            ItemStack.OPTIONAL_STREAM_CODEC, ElytraSlotSyncPayload::stack,
            ElytraSlotSyncPayload::new);

    @Override
    public Type<ElytraSlotSyncPayload> type() {
        return TYPE;
    }
}
