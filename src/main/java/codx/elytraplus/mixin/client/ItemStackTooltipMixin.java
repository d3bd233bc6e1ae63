/*
 * Hooks the return of ItemStack tooltip building to add one line with the estimated remaining
 * flight time. It applies only to items ElytraSlots treats as gliders, and only while the
 * flightTimeTooltip option is on. ElytraWear supplies both the estimate in seconds and its
 * formatted text.
 */
package codx.elytraplus.mixin.client;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.client.ElytraWear;
import codx.elytraplus.slot.ElytraSlots;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Appends the {@linkplain ElytraWear#estimatedFlightSeconds estimated remaining flight
 * time} to glider tooltips.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackTooltipMixin {

	/**
	 * Injecting at RETURN appends to the list vanilla has already built, so the new line follows
	 * the vanilla lines.
	 */
	@Inject(method = "getTooltipLines", at = @At("RETURN"))
	private void elytraplus$flightTimeTooltip(Item.TooltipContext context,
											  @Nullable Player player, TooltipFlag flag,
											  CallbackInfoReturnable<List<Component>> cir) {
		if (!ElytraPlusMod.config().flightTimeTooltip) {
			return;
		}
		// Casting through Object reaches the ItemStack instance this mixin is applied to.
		ItemStack self = (ItemStack) (Object) this;
		if (!ElytraSlots.isGliderItem(self)) {
			return;
		}
		int seconds = ElytraWear.estimatedFlightSeconds(self);
		if (seconds <= 0) {
			return;   // no estimate: stay silent
		}
		// The formatted time fills the translation key's single argument, and the line gets a
		// fixed colour.
		cir.getReturnValue().add(Component
				.translatable("tooltip.elytraplus.flightTime",
						ElytraWear.formatFlightTime(seconds))
				.withStyle(s -> s.withColor(0xFF6FE3A3)));
	}
}
