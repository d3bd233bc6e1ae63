package codx.elytraplus.network;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlotHolder;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side handlers for client glider requests. The client reports intent; each action checks
 * the request against the server config and the player's actual state before acting.
 */
public final class ElytraServerActions {
    private ElytraServerActions() {
    }

    /**
     * Stores only the preferences and does not check the admin policy. A player that is not an
     * ElytraSlotHolder is ignored.
     */
    public static void applyPrefs(ServerPlayer player, boolean neverBreaks, boolean safeFlight) {
        if (player instanceof ElytraSlotHolder holder) {
            holder.elytraplus$setNeverBreaksPref(neverBreaks);
            holder.elytraplus$setSafeFlightPref(safeFlight);
        }
    }

    public static void takeoff(ServerPlayer player, boolean force) {
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        // A forced request is a "Fly To" takeoff, gated by its own admin toggle.
        if (force ? !cfg.serverAllowFlyTo : !cfg.serverAllowEasyTakeoff) {
            return;
        }
        // No takeoff while already gliding, in water or riding, even when the toggle allows it.
        if (player.isFallFlying() || player.isInWater() || player.isPassenger()) {
            return;
        }
        if (!hasGlider(player)) {
            return;
        }
        // Floor of 0.1, so a zero or negative configured boost still lifts the player; for
        // example, 0.0 becomes 0.1.
        double boost = Math.max(0.1, cfg.takeoffBoost);
        Vec3 v = player.getDeltaMovement();
        player.setDeltaMovement(v.x, boost, v.z);
        player.setOnGround(false);
        // Marks the velocity change for sending to the client; otherwise the client keeps its own
        // motion.
        player.hurtMarked = true;
        player.startFallFlying();
    }

    public static void boost(ServerPlayer player) {
        if (!player.isFallFlying()) {
            return;
        }
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        // A firework is required if the config demands one or the admin disallows free boosts.
        boolean requireFirework = cfg.boostRequiresFirework || !cfg.serverAllowFreeBoost;
        if (requireFirework) {
            // The burst needs a firework rocket consumed from the inventory.
            ItemStack firework = takeFirework(player);
            // No rocket in the inventory means no boost and nothing consumed.
            if (firework.isEmpty()) {
                return;
            }
            player.level().addFreshEntity(new FireworkRocketEntity(player.level(), firework, player));
        } else {
            // Free impulse along the look vector, no item needed.
            Vec3 look = player.getLookAngle();
            Vec3 d = player.getDeltaMovement();
            // Example: looking straight along +z adds (0, 0.1, 0.6); the extra 0.1 y gives slight
            // lift at any pitch.
            player.setDeltaMovement(d.add(look.x * 0.6, look.y * 0.6 + 0.1, look.z * 0.6));
            player.hurtMarked = true;
        }
    }

    /**
     * Empty slot: take one glider from the first matching inventory slot. Filled slot: stow or
     * drop it. Either way the slot ends empty or holding exactly one item.
     */
    public static void quickSwap(ServerPlayer player) {
        if (!ElytraPlusMod.config().serverAllowQuickSwap) {
            return;
        }
        SimpleContainer slot = ElytraSlots.container(player);
        ItemStack current = slot.getItem(0);
        Inventory inv = player.getInventory();
        if (current.isEmpty()) {
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (ElytraSlots.isGliderItem(stack)) {
                    // Moves a single item; the source stack keeps the rest.
                    ItemStack one = stack.copy();
                    one.setCount(1);
                    slot.setItem(0, one);
                    stack.shrink(1);
                    return;
                }
            }
            return;
        }
        // Stow the slot glider in the inventory, or drop it when there is no room.
        if (inv.add(current.copy())) {
            slot.setItem(0, ItemStack.EMPTY);
        } else {
            // Inventory full: the glider is dropped, and the slot is cleared in both branches so
            // it is never duplicated.
            player.drop(current.copy(), false);
            slot.setItem(0, ItemStack.EMPTY);
        }
    }

    /** A player can glide via the slot proxy or a vanilla-native chestplate (elytra or a glider item). */
    private static boolean hasGlider(ServerPlayer player) {
        return ElytraSlots.canGlideWith(ElytraSlots.get(player))
                || LivingEntity.canGlideUsing(
                        player.getItemBySlot(EquipmentSlot.CHEST), EquipmentSlot.CHEST);
    }

    /**
     * Scans in inventory index order and removes one rocket from the first rocket stack found.
     * Returns EMPTY when there is none.
     */
    private static ItemStack takeFirework(ServerPlayer player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(Items.FIREWORK_ROCKET)) {
                ItemStack one = stack.copy();
                one.setCount(1);
                stack.shrink(1);
                return one;
            }
        }
        return ItemStack.EMPTY;
    }
}
