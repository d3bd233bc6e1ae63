// Stand-in for Minecraft's basic stream codecs.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(RegistryFriendlyByteBuf buf) {
            return buf.readVarInt();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, Integer value) {
            buf.writeVarInt(value);
        }
    };

    StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(RegistryFriendlyByteBuf buf) {
            return buf.readBoolean();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, Boolean value) {
            buf.writeBoolean(value);
        }
    };
}
