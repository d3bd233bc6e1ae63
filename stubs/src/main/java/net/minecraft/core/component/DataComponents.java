// Stand-in for Minecraft's data component types (the two the mod reads).
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    /** Present on items a player can glide with. */
    public static final DataComponentType<Boolean> GLIDER = new DataComponentType<>("glider");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");

    private DataComponents() {
    }
}
