/*
 * A one-item inventory slot that only accepts stacks carrying the glider component, as checked by
 * ElytraSlots.isGliderItem. It shows its own icon while empty, and the constructor always binds it
 * to container index 0.
 */
package codx.elytraplus.slot;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ElytraSlot extends Slot {
	
	public static final int SLOT_X = -19;
	public static final int SLOT_Y = 80;

	public ElytraSlot(Container container, int x, int y) {
		super(container, 0, x, y);
	}

	@Override
	public boolean mayPlace(ItemStack itemStack) {
		return ElytraSlots.isGliderItem(itemStack);
	}

	@Override
	public int getMaxStackSize() {
		// Placing a larger stack moves just one item into the slot.
		return 1;
	}

	private static final Identifier EMPTY_ELYTRA_SLOT = Identifier.fromNamespaceAndPath("elytraplus", "container/slot/elytra");

	@Override
	public Identifier getNoItemIcon() {
		return EMPTY_ELYTRA_SLOT;
	}

}
