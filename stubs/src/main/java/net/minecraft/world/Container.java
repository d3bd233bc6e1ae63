// Stand-in for Minecraft's container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack stack);

    /**
     * An empty default here; the game declares it abstract.
     */
    default void setChanged() {
    }
}
