// Stand-in for Minecraft's server-side packet handler of one player.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection connection;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.player = player;
    }

    /** A creative player may put any stack in slots 1-45 of the inventory menu. */
    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        int slot = packet.slotNum();
        if (player.hasInfiniteMaterials() && slot >= 1 && slot <= 45) {
            player.inventoryMenu.getSlot(slot).setByPlayer(packet.itemStack().copy());
            player.inventoryMenu.broadcastChanges();
        }
    }
}
