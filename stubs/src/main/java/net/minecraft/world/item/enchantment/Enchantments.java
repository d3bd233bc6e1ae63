// Stand-in for Minecraft's enchantment registry: Unbreaking and one chest-slot enchantment with tick and location effects.
package net.minecraft.world.item.enchantment;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;

public final class Enchantments {
    private static final Map<Identifier, Holder<Enchantment>> BY_ID = new HashMap<>();

    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", new Enchantment(EnumSet.allOf(EquipmentSlot.class)));
    /**
     * Only the chest slot matches here, while Minecraft's thorns works in all four armour slots.
     */
    public static final ResourceKey<Enchantment> THORNS = register("thorns", new Enchantment(EnumSet.of(EquipmentSlot.CHEST)));

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String path, Enchantment enchantment) {
        ResourceKey<Enchantment> key = new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", path));
        BY_ID.put(key.location(), new Holder.Reference<>(key, enchantment));
        return key;
    }

    public static Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return byId(key.location());
    }

    public static Holder<Enchantment> byId(Identifier id) {
        return BY_ID.get(id);
    }

    public static Identifier idOf(Holder<Enchantment> holder) {
        return ((Holder.Reference<Enchantment>) holder).key().location();
    }
}
