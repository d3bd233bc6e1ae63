// Stand-in for Minecraft's item-like type.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
