package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client asks the server to fill the elytra slot from the inventory, or stow its glider. */
public record QuickSwapPayload() implements CustomPacketPayload {
    /**
     * No data: the server decides between fill and stow from the current slot contents.
     */
    public static final QuickSwapPayload INSTANCE = new QuickSwapPayload();

    public static final Type<QuickSwapPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "quick_swap"));
    public static final StreamCodec<RegistryFriendlyByteBuf, QuickSwapPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<QuickSwapPayload> type() {
        return TYPE;
    }
}
