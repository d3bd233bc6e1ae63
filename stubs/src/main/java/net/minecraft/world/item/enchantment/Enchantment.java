// Stand-in for Minecraft's data-driven enchantment: the slot it works in, and plain effects that leave a mark.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

public class Enchantment {
    private final Set<EquipmentSlot> slots;
    /** How often its tick effect has run: the mark its "tick" effects leave. */
    public int ticks;

    public Enchantment(Set<EquipmentSlot> slots) {
        this.slots = slots;
    }

    public boolean matchingSlot(EquipmentSlot slot) {
        return slots.contains(slot);
    }

    public void tick(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity) {
        ticks++;
    }
}
