// Stand-in for Minecraft's item: its id, name, stack size, durability, worn slot and default components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

public class Item implements ItemLike {
    public final Identifier id;
    public final String name;
    public final int maxStackSize;
    public final int maxDamage;
    /** The slot the item is worn in, or null. */
    public final EquipmentSlot equipSlot;
    public final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public Item(Identifier id, String name, int maxStackSize, int maxDamage, EquipmentSlot equipSlot) {
        this.id = id;
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.equipSlot = equipSlot;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
