// Stand-in for Minecraft's container menu: its slots and the shift-click move between slot ranges.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** Nothing to send: the stand-in mirrors no menu to the client (the elytra slot goes by the mod's sync). */
    public void broadcastChanges() {
    }

    /** Merges into matching stacks, then fills empty slots that take the stack; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && here.getItem() == stack.getItem()
                        && here.getDamageValue() == stack.getDamageValue()) {
                    int room = slot.getMaxStackSize(here) - here.getCount();
                    if (room > 0) {
                        int count = Math.min(room, stack.getCount());
                        here.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    ItemStack placed = stack.copy();
                    placed.setCount(Math.min(stack.getCount(), slot.getMaxStackSize(stack)));
                    stack.shrink(placed.getCount());
                    slot.setByPlayer(placed);
                    moved = true;
                }
            }
        }
        return moved;
    }

    public abstract ItemStack quickMoveStack(net.minecraft.world.entity.player.Player player, int index);
}
