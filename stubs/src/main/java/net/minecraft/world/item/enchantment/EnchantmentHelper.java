// Stand-in for Minecraft's enchantment helper: location effects mark the wearer while they run.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static void runLocationChangedEffects(ServerLevel level, ItemStack stack, LivingEntity entity, EquipmentSlot slot) {
        stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet().forEach(e -> {
            if (e.getKey().value().matchingSlot(slot)) {
                entity.locationEffects.add(e.getKey().value());
            }
        });
    }

    /**
     * Removes every enchantment's mark whatever the slot. Minecraft stops only those matching the
     * slot.
     */
    public static void stopLocationBasedEffects(ItemStack stack, LivingEntity entity, EquipmentSlot slot) {
        stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()
                .forEach(e -> entity.locationEffects.remove(e.getKey().value()));
    }
}
