// Stand-in for Minecraft's item registry (the items the mod uses).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

public final class Items {
    private static final Map<Identifier, Item> BY_ID = new HashMap<>();

    public static final Item ELYTRA = register("elytra", "Elytra", 1, 432, EquipmentSlot.CHEST);
    public static final Item FIREWORK_ROCKET = register("firework_rocket", "Firework Rocket", 64, 0, null);

    static {
        ELYTRA.components.put(DataComponents.GLIDER, Boolean.TRUE);
    }

    private Items() {
    }

    private static Item register(String path, String name, int maxStack, int maxDamage, EquipmentSlot slot) {
        Item item = new Item(Identifier.fromNamespaceAndPath("minecraft", path), name, maxStack, maxDamage, slot);
        BY_ID.put(item.id, item);
        return item;
    }

    /**
     * An unknown id throws here. Minecraft's item registry gives air instead.
     */
    public static Item byId(Identifier id) {
        Item item = BY_ID.get(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }
}
