/*
 * Auto-equip on pickup: when the setting is on and the dedicated slot is empty, one glider from an
 * incoming stack goes straight into the slot before vanilla's inventory insertion runs.
 */
package codx.elytraplus.mixin;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Auto-equip: when a glider is added to the player's inventory (e.g. on pickup),
 * move it into the ElytraPlus slot. Configurable; enabled by default.
 */
@Mixin(Inventory.class)
public abstract class InventoryMixin {
    @Shadow
    public Player player;

    @Inject(method = "add(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    private void elytraplus$autoEquip(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!ElytraPlusMod.config().autoEquipOnPickup || !ElytraSlots.isGliderItem(stack)) {
            return;
        }
        SimpleContainer container = ElytraSlots.container(player);
        // An occupied slot is never replaced; the whole stack then goes through vanilla add.
        if (!container.getItem(0).isEmpty()) {
            return;
        }
        // Only one item moves: a stack of 3 gliders puts 1 in the slot and leaves 2 for vanilla to
        // place.
        ItemStack one = stack.copy();
        one.setCount(1);
        container.setItem(0, one);
        stack.shrink(1);
        // Cancels only when nothing remains; otherwise vanilla add stores the rest and returns its
        // own result.
        if (stack.isEmpty()) {
            cir.setReturnValue(true);
        }
    }
}
