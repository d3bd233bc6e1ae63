/*
 * Sends two per-player preference flags to the server, where applyPrefs stores them only if the
 * player is an ElytraSlotHolder.
 */
package codx.elytraplus.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client reports its per-player QoL preferences to the server. */
public record ClientPrefsPayload(boolean neverBreaks, boolean safeFlight) implements CustomPacketPayload {
    public static final Type<ClientPrefsPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elytraplus", "client_prefs"));
    /**
     * On the wire neverBreaks comes before safeFlight, one byte each, and the decoder passes them
     * to the constructor in that order, so reordering either side swaps the flags.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientPrefsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ClientPrefsPayload::neverBreaks,
            ByteBufCodecs.BOOL, ClientPrefsPayload::safeFlight,
            ClientPrefsPayload::new);

    @Override
    public Type<ClientPrefsPayload> type() {
        return TYPE;
    }
}
