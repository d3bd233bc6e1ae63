/*
 * Reports how worn an elytra is and draws two HUD panels: a small one with the item and its
 * remaining durability as a percentage, and a flight panel with pitch, speed, altitude, heading
 * and an estimated flight time. The item panel reads the stack through percent and color. The
 * flight panel reads the player's live rotation, motion and position each call. It then asks
 * activeElytra which stack is worn and turns that stack's remaining durability into seconds with
 * estimatedFlightSeconds and formatFlightTime. No state is kept between calls.
 */
package codx.elytraplus.client;

import codx.elytraplus.slot.ElytraSlots;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ElytraWear {

    public static final int HUD_WIDTH = 24;
    public static final int HUD_HEIGHT = 28;
    public static final int FLIGHT_HUD_WIDTH = 96;
    public static final int FLIGHT_HUD_HEIGHT = 56;
    private static final float OPTIMAL_BAND = 6.0F;

    private ElytraWear() {
    }

    /**
     * Returns remaining durability as a rounded whole percentage. For example, max 432 and damage
     * 108 gives 1 - 0.25 = 0.75, which is 75. A stack without a damage limit (max <= 0) counts as
     * 100, and damage above max is clamped to 0 rather than going negative.
     */
    public static int percent(ItemStack elytra) {
        int max = elytra.getMaxDamage();
        if (max <= 0) {
            return 100;
        }
        float frac = 1f - elytra.getDamageValue() / (float) max;
        return Math.round(Math.max(0f, frac) * 100f);
    }

    /**
     * Picks one of three colours by threshold: 0 to 15 gets the first, 16 to 40 the second, and
     * anything higher the third.
     */
    public static int color(int percent) {
        if (percent <= 15) {
            return 0xFFFF5555;
        }
        if (percent <= 40) {
            return 0xFFFFAA00;
        }
        return 0xFF6FE3A3;
    }

    public static void renderHud(GuiGraphicsExtractor graphics, Font font, ItemStack elytra, int x, int y) {
        renderHud(graphics, font, elytra, x, y, false);
    }

    /**
     * Draws the item 4 px in from x and centres the percentage within HUD_WIDTH, 10 px above the
     * bottom of HUD_HEIGHT. When flash is set, a fixed colour replaces the threshold colour.
     */
    public static void renderHud(GuiGraphicsExtractor graphics, Font font, ItemStack elytra, int x, int y, boolean flash) {
        int pct = percent(elytra);
        Component text = Component.literal(pct + "%");
        graphics.item(elytra, x + 4, y);
        int textWidth = font.width(text);
        int textX = x + HUD_WIDTH / 2 - textWidth / 2;
        int color = flash ? 0xFFFF3030 : color(pct);
        graphics.text(font, text, textX, y + HUD_HEIGHT - 10, color, true);
    }

    /**
     * Multiplies remaining durability by 1 plus the Unbreaking level, so 100 points left with
     * Unbreaking III gives 400. An empty stack or one without a damage limit yields 0, which makes
     * renderFlightHud omit the flight-time row.
     */
    public static int estimatedFlightSeconds(ItemStack elytra) {
        if (elytra.isEmpty() || elytra.getMaxDamage() <= 0) {
            return 0;
        }
        int remaining = elytra.getMaxDamage() - elytra.getDamageValue();
        int durabilityPerSecond = 1 + unbreakingLevel(elytra);
        return Math.max(0, remaining) * durabilityPerSecond;
    }

    /**
     * Splits at one minute and zero-pads the seconds, so 125 becomes "2m 05s" while 45 stays
     * "45s".
     */
    public static String formatFlightTime(int seconds) {
        if (seconds >= 60) {
            return seconds / 60 + "m " + String.format("%02ds", seconds % 60);
        }
        return seconds + "s";
    }

    /**
     * Returns the level of the first Unbreaking entry found, or 0 when the stack has no
     * enchantment component or no Unbreaking.
     */
    private static int unbreakingLevel(ItemStack stack) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            if (enchantment.is(Enchantments.UNBREAKING)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    /**
     * Rows are 11 px apart, and y0++ advances to the next row after each of the first four. The
     * optional fifth row uses y0 without incrementing, because nothing follows it.
     */
    public static void renderFlightHud(GuiGraphicsExtractor graphics, Font font, Player player, double optimalPitch, int x, int y) {
        float pitch = player.getXRot();
        // Motion is per tick; multiplying by 20 ticks per second gives blocks per second.
        double speed = player.getDeltaMovement().horizontalDistance() * 20D;
        int altitude = (int) Math.floor(player.getY());
        Direction facing = Direction.fromYRot(player.getYRot());

        int pitchColor = pitchColor(pitch, optimalPitch);
        int y0 = 0;

        graphics.text(
            font,
            Component.translatable("hud.elytraplus.pitch", Math.round(pitch)),
            x,
            y + y0++ * 11,
            pitchColor,
            true
        );
        graphics.text(
            font,
            Component.translatable("hud.elytraplus.speed", String.format("%.1f", speed)),
            x,
            y + y0++ * 11,
            0xFFFFFFFF,
            true
        );
        graphics.text(
            font,
            Component.translatable("hud.elytraplus.altitude", altitude),
            x,
            y + y0++ * 11,
            0xFFFFFFFF,
            true
        );
        graphics.text(
            font,
            Component.translatable("hud.elytraplus.heading", cardinal(facing)),
            x,
            y + y0++ * 11,
            0xFFFFFFFF,
            true
        );

        ItemStack elytra = activeElytra(player);
        int seconds = estimatedFlightSeconds(elytra);
        if (seconds > 0) {
            graphics.text(
                font,
                Component.translatable("hud.elytraplus.flightTime", formatFlightTime(seconds)),
                x,
                y + y0 * 11,
                0xFFFFFFFF,
                true
            );
        }
    }

    /**
     * Colours the pitch by its distance from optimal. For example, pitch 20 against optimal 10 is
     * a diff of 10, which is outside the 6-degree band but within 18, so it gets the middle
     * colour.
     */
    private static int pitchColor(float pitch, double optimal) {
        double diff = Math.abs(pitch - optimal);
        if (diff <= OPTIMAL_BAND) {
            return 0xFF6FE3A3;
        }
        if (diff <= 18) {
            return 0xFFFFAA00;
        }
        return 0xFFCFCFCF;
    }

    private static String cardinal(Direction d) {
        return switch (d) {
            case NORTH -> "N";
            case SOUTH -> "S";
            case EAST -> "E";
            case WEST -> "W";
            // Any direction other than the four horizontal ones shows as "?".
            default -> "?";
        };
    }

    /**
     * Prefers the stack in the extra elytra slot when it can be glided with, and otherwise falls
     * back to whatever is in the chest slot, even if that is empty or not an elytra.
     */
    static ItemStack activeElytra(Player player) {
        ItemStack slot = ElytraSlots.get(player);
        if (ElytraSlots.canGlideWith(slot)) {
            return slot;
        }
        return player.getItemBySlot(EquipmentSlot.CHEST);
    }
}
