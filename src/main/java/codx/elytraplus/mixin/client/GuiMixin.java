/*
 * Appends HUD drawing to the end of the in-game GUI pass: an elytra wear widget, a flight HUD
 * while gliding, and a fly-to banner. Nothing is drawn while the GUI is hidden, a screen is open
 * or there is no player. Each widget is placed by its configured HudPosition from the GUI size and
 * that widget's fixed width and height. The wear widget is told when FlightAssist reports a
 * flashing alert.
 */
package codx.elytraplus.mixin.client;

import codx.codxlib.api.ui.HudPosition;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.client.ElytraWear;
import codx.elytraplus.client.FlightAssist;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class GuiMixin {

	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void elytraplus$drawHotbarWear(GuiGraphicsExtractor graphics,
			DeltaTracker deltaTracker, CallbackInfo ci) {
		Minecraft mc = Minecraft.getInstance();
		// Returning while a screen is open keeps these overlays off menus and inventories.
		if (mc.options.hideGui || mc.screen != null || mc.player == null) {
			return;
		}
		ElytraPlusConfig cfg = ElytraPlusMod.config();
		LocalPlayer player = mc.player;
		if (cfg.showWearPercent && cfg.wearOnHotbar) {
			ItemStack elytra = ElytraSlots.get(player);
			if (!elytra.isEmpty()) {
				HudPosition pos = cfg.iconPosition;
				int x = pos.x(graphics.guiWidth(), ElytraWear.HUD_WIDTH);
				int y = pos.y(graphics.guiHeight(), ElytraWear.HUD_HEIGHT);
				ElytraWear.renderHud(graphics, mc.font, elytra, x, y,
						FlightAssist.alertFlashing());
			}
		}
		// The flight HUD depends only on fall-flying and its toggle, not on whether the elytra
		// slot holds anything.
		if (cfg.flightHud && player.isFallFlying()) {
			HudPosition pos = cfg.flightHudPosition;
			int x = pos.x(graphics.guiWidth(), ElytraWear.FLIGHT_HUD_WIDTH);
			int y = pos.y(graphics.guiHeight(), ElytraWear.FLIGHT_HUD_HEIGHT);
			ElytraWear.renderFlightHud(graphics, mc.font, player,
					cfg.pitchLockAngle, x, y);
		}
		// The banner is centred horizontally, 8 pixels from the top, and filled with the target's
		// name and the player's distance to it.
		if (FlightAssist.isFlyToActive()) {
			Component banner = Component.translatable("hud.elytraplus.flyingTo",
					FlightAssist.flyToName(), FlightAssist.flyToDistance(player));
			graphics.centeredText(mc.font, banner, graphics.guiWidth() / 2, 8, 0xFF6FE3A3);
		}
	}
}
