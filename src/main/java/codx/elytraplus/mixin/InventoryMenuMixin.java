/*
 * Adds the dedicated glider slot to the player's inventory menu and reroutes shift-clicks so
 * gliders try that slot first. The slot is appended after the vanilla slots when the menu is
 * built. quickMoveStack later finds it by scanning for the slot whose container is the player's
 * ElytraSlots container. Non-glider stacks, and clicks on the crafting and armor slots, are left
 * to vanilla.
 */
package codx.elytraplus.mixin;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlot;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends AbstractContainerMenu {
    /**
     * Lets the mixin class extend AbstractContainerMenu; Mixin never runs this constructor.
     */
    private InventoryMenuMixin() {
        super(null, 0);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void elytraplus$addElytraSlot(Inventory inventory, boolean active,
                                          Player owner, CallbackInfo ci) {
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        // Added at TAIL, so the new slot's index comes after every vanilla slot, including the
        // offhand at 45.
        addSlot(new ElytraSlot(ElytraSlots.container(owner), cfg.slotOffsetX, cfg.slotOffsetY));
    }

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void elytraplus$quickMoveGliderToDedicatedSlot(Player player, int index,
                                                           CallbackInfoReturnable<ItemStack> cir) {
        // Indices 0-8 are the crafting result, crafting grid and armor slots, which vanilla keeps
        // handling.
        if (index < 9) {
            return;
        }
        Slot source = this.slots.get(index);
        if (!source.hasItem()) {
            return;
        }
        ItemStack inSlot = source.getItem();
        if (!ElytraSlots.isGliderItem(inSlot)) {
            return;
        }
        Container elytraContainer = ElytraSlots.container(player);
        // Found by container identity instead of a fixed index; if no slot uses that container,
        // vanilla handles the click.
        int elytraIndex = -1;
        for (int i = 0; i < this.slots.size(); i++) {
            if (this.slots.get(i).container == elytraContainer) {
                elytraIndex = i;
                break;
            }
        }
        if (elytraIndex < 0) {
            return;
        }

        ItemStack result = inSlot.copy();
        boolean moved;
        // Shift-clicking out of the dedicated slot sends the glider to the main inventory and
        // hotbar, 9 to 44.
        if (index == elytraIndex) {
            moved = this.moveItemStackTo(inSlot, 9, 45, false);
        } else {
            moved = this.moveItemStackTo(inSlot, elytraIndex, elytraIndex + 1, false);
            if (!moved) {
                // When the dedicated slot is full, vanilla-style routing applies: main inventory
                // (9-35) goes to the hotbar (36-44) and back, and the offhand at 45 tries both.
                if (index >= 9 && index < 36) {
                    moved = this.moveItemStackTo(inSlot, 36, 45, false);
                } else if (index >= 36 && index < 45) {
                    moved = this.moveItemStackTo(inSlot, 9, 36, false);
                } else {
                    moved = this.moveItemStackTo(inSlot, 9, 45, false);
                }
            }
        }

        // Returning EMPTY ends vanilla's repeated shift-click loop.
        if (!moved) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }
        if (inSlot.isEmpty()) {
            source.setByPlayer(ItemStack.EMPTY, result);
        } else {
            source.setChanged();
        }
        // Nothing actually left the source stack, so the click reports no move.
        if (inSlot.getCount() == result.getCount()) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }
        source.onTake(player, inSlot);
        cir.setReturnValue(result);
    }
}
