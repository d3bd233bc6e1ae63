/*
 * Injects at the head of two container-screen hit tests so that the elytra slot counts as part of
 * the screen and wins hover checks. ElytraSlotClient finds the slot from the menu, the pointer
 * position and the screen origin.
 */
package codx.elytraplus.mixin.client;

import codx.elytraplus.client.ElytraSlotClient;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps clicks on the elytra slot from counting as outside the screen and makes the
 * elytra slot win hover hit-tests.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {

	@Shadow
	protected int leftPos;
	@Shadow
	protected int topPos;

	@Shadow
	public abstract AbstractContainerMenu getMenu();

	/**
	 * Forcing false cancels the vanilla outside test only when the pointer is over the elytra
	 * slot. Otherwise the method runs unchanged.
	 */
	@Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
	private void elytraplus$elytraSlotNotOutside(double mouseX, double mouseY, int left, int top,
			CallbackInfoReturnable<Boolean> cir) {
		if (ElytraSlotClient.isOverElytraSlot(getMenu(), mouseX, mouseY, left, top)) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "getHoveredSlot", at = @At("HEAD"),
			cancellable = true)
	private void elytraplus$preferElytraSlot(double mouseX, double mouseY,
			CallbackInfoReturnable<Slot> cir) {
		// Uses the shadowed leftPos/topPos as the screen origin. A null result falls through to
		// vanilla's own slot search.
		Slot slot = ElytraSlotClient.elytraSlotAt(getMenu(), mouseX, mouseY, leftPos, topPos);
		if (slot != null) {
			cir.setReturnValue(slot);
		}
	}
}
