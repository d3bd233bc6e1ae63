/*
 * Intercepts creative-mode slot packets aimed at the dedicated glider slot and applies them here;
 * packets for any other slot go on to vanilla unchanged.
 */
package codx.elytraplus.mixin;

import codx.elytraplus.slot.ElytraSlot;

import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerMixin {
    @Shadow
    public ServerPlayer player;

    @Inject(method = "handleSetCreativeModeSlot", at = @At("HEAD"), cancellable = true)
    private void elytraplus$creativeSetElytraSlot(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
        int slotNum = packet.slotNum();
        InventoryMenu inventoryMenu = this.player.inventoryMenu;
        // The range check comes first, so getSlot is never called with a client-sent index outside
        // the menu.
        if (slotNum < 0 || slotNum >= inventoryMenu.slots.size() || !(inventoryMenu.getSlot(slotNum) instanceof ElytraSlot slot)) {
            return;
        }

        // Moves handling onto the server thread before the inventory is touched.
        PacketUtils.ensureRunningOnSameThread(packet, (ServerGamePacketListenerImpl) (Object) this, this.player.level());
        // Only players with infinite materials may set the slot; mayPlace rejects items the slot
        // refuses, while an empty stack clears it.
        if (this.player.hasInfiniteMaterials()) {
            ItemStack stack = packet.itemStack();
            if (stack.isEmpty() || slot.mayPlace(stack)) {
                slot.setByPlayer(stack.copy());
                inventoryMenu.broadcastChanges();
            }
        }
        // Cancelled even when rejected, so vanilla never processes a packet aimed at this slot.
        ci.cancel();
    }

}
