/*
 * Runs a stack's enchantment effects as if the stack were worn in the chest equipment slot,
 * without it being in that slot. tick applies the per-tick effect of each enchantment valid for
 * the chest. locationChanged fires location-changed effects, and stop ends location-based effects.
 * Each method returns at once for an empty stack.
 */
package codx.elytraplus.slot;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ElytraSlotEnchantments {
	
	private ElytraSlotEnchantments() {}

	public static void tick(ServerLevel level, LivingEntity livingEntity, ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		ItemEnchantments itemEnchantments = stack.get(DataComponents.ENCHANTMENTS);
		// A stack without the enchantments component, or with an empty one, has nothing to tick.
		if (itemEnchantments != null && !itemEnchantments.isEmpty()) {
			// A single in-use record tagged with the chest slot is shared by every enchantment
			// ticked below.
			EnchantedItemInUse inUse = new EnchantedItemInUse(stack, EquipmentSlot.CHEST, livingEntity);

			for(Object2IntMap.Entry<Holder<Enchantment>> entry : itemEnchantments.entrySet()) {
				Enchantment enchantment = entry.getKey().value();
				// Enchantments whose slot rules exclude the chest are skipped, so their tick
				// effects never run from this stack.
				if (enchantment.matchingSlot(EquipmentSlot.CHEST)) {
					enchantment.tick(level, entry.getIntValue(), inUse, livingEntity);
				}
			}
		}
	}

	public static void locationChanged(ServerLevel level, LivingEntity livingEntity, ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		EnchantmentHelper.runLocationChangedEffects(level, stack, livingEntity, EquipmentSlot.CHEST);
	}

	public static void stop(LivingEntity livingEntity, ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		EnchantmentHelper.stopLocationBasedEffects(stack, livingEntity, EquipmentSlot.CHEST);
	}

}
