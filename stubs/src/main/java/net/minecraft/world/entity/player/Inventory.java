// Stand-in for Minecraft's player inventory: 36 item slots (0-8 hotbar, 9-35 main), then the worn equipment.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    /** Container indices 36-40 reach the worn equipment. */
    private static final List<EquipmentSlot> EQUIPMENT = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS,
            EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND);

    public Player player;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + EQUIPMENT.size();
    }

    @Override
    public ItemStack getItem(int index) {
        return index < INVENTORY_SIZE ? items[index] : player.getItemBySlot(EQUIPMENT.get(index - INVENTORY_SIZE));
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        if (index < INVENTORY_SIZE) {
            items[index] = stack;
        } else {
            player.setItemSlot(EQUIPMENT.get(index - INVENTORY_SIZE), stack);
        }
    }

    /** Fills matching stacks, then empty slots; true when all of the stack fitted. */
    public boolean add(ItemStack stack) {
        // Scans from slot 0 upward. Minecraft first tops up the selected hotbar slot and then the
        // offhand before the other slots.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack here = items[i];
            // Both sides are copied at count 1, so only item, damage and components must match, as
            // in Minecraft.
            if (!here.isEmpty() && ItemStack.matches(withCount(here, 1), withCount(stack, 1))) {
                int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items[i] = withCount(stack, moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        ItemStack copy = stack.copy();
        copy.setCount(count);
        return copy;
    }
}
