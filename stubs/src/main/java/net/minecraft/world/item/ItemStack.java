// Stand-in for Minecraft's item stack: item, count, damage and data components, with its JSON and stream codecs.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public JsonElement encode(ItemStack stack) {
            JsonObject json = new JsonObject();
            // Only id, count, damage and enchantments are written. Other components set on the
            // stack are lost on decode. Minecraft's codec keeps the whole component patch.
            json.addProperty("id", stack.item.id.toString());
            json.addProperty("count", stack.count);
            json.addProperty("damage", stack.damage);
            JsonObject ench = new JsonObject();
            stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()
                    .forEach(e -> ench.addProperty(Enchantments.idOf(e.getKey()).toString(), e.getIntValue()));
            json.add("enchantments", ench);
            return json;
        }

        @Override
        public ItemStack decode(JsonElement element) {
            JsonObject json = element.getAsJsonObject();
            ItemStack stack = new ItemStack(Items.byId(Identifier.parse(json.get("id").getAsString())), json.get("count").getAsInt());
            stack.damage = json.get("damage").getAsInt();
            Object2IntMap<Holder<Enchantment>> ench = new Object2IntOpenHashMap<>();
            json.getAsJsonObject("enchantments").entrySet()
                    .forEach(e -> ench.put(Enchantments.byId(Identifier.parse(e.getKey())), e.getValue().getAsInt()));
            if (!ench.isEmpty()) {
                stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(ench));
            }
            return stack;
        }
    };

    /** Allows an empty stack: it is written as a zero count alone. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) {
                return EMPTY;
            }
            // The stack crosses the stream as its JSON text after the count. Minecraft sends the
            // item holder and its component patch instead.
            return CODEC.decode(com.google.gson.JsonParser.parseString(buf.readUtf()));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
            if (!stack.isEmpty()) {
                buf.writeUtf(CODEC.encode(stack).toString());
            }
        }
    };

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) {
            components.putAll(this.item.components);
        }
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.item == b.item && a.count == b.count && a.damage == b.damage && a.components.equals(b.components);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        // An empty stack reports 64 here, while Minecraft gives 1. A non-empty stack reads the
        // item's field rather than a max-stack-size component.
        return isEmpty() ? 64 : item.maxStackSize;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.maxDamage;
    }

    /**
     * Returned and stored unclamped here. Minecraft keeps damage between 0 and the max damage.
     */
    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    /** Adds damage; a stack that reaches its max damage breaks and empties. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unbreaking, the entity and creative mode are ignored here. Minecraft spares players with
        // infinite materials, reduces the amount through Unbreaking, and reports the broken item
        // to the wearer.
        if (isEmpty() || getMaxDamage() <= 0) {
            return;
        }
        damage += amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    /** The item's name, then its durability; the list is the caller's to extend. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(isEmpty() ? "Air" : item.name));
        if (flag.isAdvanced() && getMaxDamage() > 0) {
            lines.add(Component.literal("Durability: " + (getMaxDamage() - damage) + " / " + getMaxDamage()));
        }
        return lines;
    }

    @Override
    public String toString() {
        return isEmpty() ? "EMPTY" : count + " " + item.id + (damage > 0 ? " (damage " + damage + ")" : "");
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, count);
    }
}
