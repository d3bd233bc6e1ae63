/*
 * Keeps clients up to date with each player's slotted glider: at the end of every server tick it
 * broadcasts the stack when it has changed, and every 100 ticks regardless.
 */
package codx.elytraplus.mixin;

import codx.elytraplus.network.ElytraSlotNetwork;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
    @Unique
    private ItemStack elytraplus$lastSyncedElytra = ItemStack.EMPTY;

    @Inject(method = "tick", at = @At("TAIL"))
    private void elytraplus$syncElytraSlot(CallbackInfo ci) {
        ServerPlayer self = (ServerPlayer) (Object) this;
        ItemStack current = ElytraSlots.get(self);
        boolean periodic = self.tickCount % 100 == 0;
        if (periodic || !ItemStack.matches(current, elytraplus$lastSyncedElytra)) {
            // Stores a copy, so damage applied in place to the live stack still shows up as a
            // difference on the next tick.
            elytraplus$lastSyncedElytra = current.copy();
            ElytraSlotNetwork.broadcast(self, current);
        }
    }
}
