/*
 * A render-state extension that carries the slot elytra stack and an entity id.
 */
package codx.elytraplus.slot;

import net.minecraft.world.item.ItemStack;

public interface SlotElytraRenderState {

	ItemStack elytraplus$getSlotElytra();
	void elytraplus$setSlotElytra(ItemStack stack);

	int elytraplus$getEntityId();
	void elytraplus$setEntityId(int entityId);
}
