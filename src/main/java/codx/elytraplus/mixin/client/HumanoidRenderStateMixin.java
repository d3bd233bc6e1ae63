/*
 * Adds two per-instance fields to HumanoidRenderState and implements SlotElytraRenderState over
 * them. This gives HumanoidMobRendererMixin a place to store the slot elytra and the entity id.
 */
package codx.elytraplus.mixin.client;

import codx.elytraplus.slot.SlotElytraRenderState;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(HumanoidRenderState.class)
public abstract class HumanoidRenderStateMixin implements SlotElytraRenderState {

	@Unique
	private ItemStack elytraplus$slotElytra = ItemStack.EMPTY;

	@Unique
	private int elytraplus$entityId = -1;

	@Override public ItemStack elytraplus$getSlotElytra() { return elytraplus$slotElytra; }
	@Override public void elytraplus$setSlotElytra(ItemStack stack) { this.elytraplus$slotElytra = stack; }

	@Override public int elytraplus$getEntityId() { return this.elytraplus$entityId; }
	@Override public void elytraplus$setEntityId(int id) { this.elytraplus$entityId = id; }
}
