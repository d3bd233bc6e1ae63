/*
 * Static helpers for the elytra slot. They reach a player's container by casting the player to
 * ElytraSlotHolder and read or write its index 0. They also move the ElytraSlot within a menu and
 * test a stack for the glider component or for gliding in the chest slot.
 */
package codx.elytraplus.slot;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ElytraSlots {
	
	private ElytraSlots() {}

	public static SimpleContainer container(Player player) {
		// The cast throws ClassCastException for a player that does not implement
		// ElytraSlotHolder.
		return ((ElytraSlotHolder) player).elytraplus$getElytraContainer();
	}

	public static ItemStack get(Player player) {
		return container(player).getItem(0);
	}

	public static void set(Player player, ItemStack stack) {
		container(player).setItem(0, stack);
	}

	public static void positionSlot(AbstractContainerMenu menu, int x, int y) {
		for (int i = 0; i < menu.slots.size(); i++) {
			Slot slot = menu.slots.get(i);

			if (slot instanceof ElytraSlot) {
				// If the slot is already at the requested position, the menu is left unchanged.
				if (slot.x == x && slot.y == y) return;

				// Slot coordinates are final, so the slot is replaced by a new one that keeps its
				// container and menu index. Only the first ElytraSlot found is moved.
				ElytraSlot newSlot = new ElytraSlot(slot.container, x, y);
				newSlot.index = slot.index;
				menu.slots.set(i, newSlot);
				return;
			}
		}
	}

	public static boolean isGliderItem(ItemStack itemStack) {
		return !itemStack.isEmpty() && itemStack.has(DataComponents.GLIDER);
	}

	public static boolean canGlideWith(ItemStack itemStack) {
		// This test goes further than isGliderItem by deferring to the game's own chest-slot
		// gliding check.
		return !itemStack.isEmpty() && LivingEntity.canGlideUsing(itemStack, EquipmentSlot.CHEST);
	}

}
