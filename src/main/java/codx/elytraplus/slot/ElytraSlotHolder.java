/*
 * Exposes a per-object elytra container along with two boolean preferences and a remembered
 * last-ticked stack. ElytraSlots casts a Player to this type to reach it. The default accessors
 * read and write container index 0.
 */
package codx.elytraplus.slot;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public interface ElytraSlotHolder {
	
	SimpleContainer elytraplus$getElytraContainer();

	default ItemStack elytraplus$getElytra() {
		return elytraplus$getElytraContainer().getItem(0);
	}

	default void elytraplus$setElytra(ItemStack stack) {
		elytraplus$getElytraContainer().setItem(0, stack);
	}

	boolean elytraplus$neverBreaksPref();
	void elytraplus$setNeverBreaksPref(boolean neverBreaksPref);

	boolean elytraplus$safeFlightPref();
	void elytraplus$setSafeFlightPref(boolean safeFlightPref);

	ItemStack elytraplus$lastTickedElytra();
	void elytraplus$setLastTickedElytra(ItemStack stack);

}
