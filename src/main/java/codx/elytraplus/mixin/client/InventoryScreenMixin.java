package codx.elytraplus.mixin.client;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.client.ElytraPlusScreen;
import codx.elytraplus.client.ElytraWear;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Places the elytra slot at its configured position and draws its tab in the survival inventory. */
@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin extends AbstractContainerScreen<InventoryMenu> {

	/**
	 * Never run. It exists only so the mixin can extend AbstractContainerScreen and use leftPos,
	 * topPos, getMenu and addRenderableWidget.
	 */
	private InventoryScreenMixin() {
		super(null, null, null);
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void elytraplus$addSettingsButton(CallbackInfo ci) {
		// Move the elytra slot to the configured place after every init.
		ElytraPlusConfig cfg = ElytraPlusMod.config();
		// The slot is repositioned before the button is built, and both use the same offsets.
		// Doing it on every init re-applies changed offsets when the screen is rebuilt.
		ElytraSlots.positionSlot(getMenu(), cfg.slotOffsetX, cfg.slotOffsetY);
		Screen self = (Screen) (Object) this;
		addRenderableWidget(Button.builder(
						Component.translatable("button.elytraplus.settings"),
						b -> Minecraft.getInstance().setScreen(new ElytraPlusScreen(self)))
				.bounds(leftPos + cfg.slotOffsetX - 1, topPos + cfg.slotOffsetY + 22, 20, 18)
				.build());
	}

	/**
	 * Paints a slot tab behind the elytra slot at its configured position, plus the
	 * wear label when enabled.
	 */
	@Inject(method = "extractBackground", at = @At("TAIL"))
	private void elytraplus$drawSlotTab(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
			float partialTick, CallbackInfo ci) {
		ElytraPlusConfig cfg = ElytraPlusMod.config();
		int sx = leftPos + cfg.slotOffsetX;
		int sy = topPos + cfg.slotOffsetY;

		/*
		 * An outlined tab panel behind the slot (light top-left / dark bottom-right bevel)
		 * with a recessed well.
		 */
		int x0 = sx - 4, y0 = sy - 4, x1 = sx + 16 + 4, y1 = sy + 16 + 4;
		// The tab extends 4 px around the 16 px slot, making a 24x24 panel. With sx 100 it covers
		// x 96 to 120 (exclusive).
		graphics.fill(x0, y0, x1, y1, 0xFFC6C6C6);                       // tab body
		graphics.fill(x0, y0, x1, y0 + 1, 0xFFFFFFFF);                   // top
		graphics.fill(x0, y0, x0 + 1, y1, 0xFFFFFFFF);                   // left
		graphics.fill(x1 - 1, y0, x1, y1, 0xFF555555);                   // right
		graphics.fill(x0, y1 - 1, x1, y1, 0xFF555555);                   // bottom
		// the recessed well
		int rx0 = sx - 1, ry0 = sy - 1, rx1 = sx + 17, ry1 = sy + 17;
		// Same well as the creative screen: 18x18, dark top and left edges, white bottom and right
		// edges, gray face.
		graphics.fill(rx0, ry0, rx1, ry1, 0xFF373737);
		graphics.fill(rx0 + 1, ry0 + 1, rx1, ry1, 0xFFFFFFFF);
		graphics.fill(rx0 + 1, ry0 + 1, rx1 - 1, ry1 - 1, 0xFF8B8B8B);
		if (ElytraPlusMod.config().showWearPercent
				&& ElytraPlusMod.config().wearInSlot
				&& Minecraft.getInstance().player != null) {
			ItemStack elytra = ElytraSlots.get(Minecraft.getInstance().player);
			if (!elytra.isEmpty()) {
				int pct = ElytraWear.percent(elytra);
				Component label = Component.literal(pct + "%");
				int tw = Minecraft.getInstance().font.width(label);
				// Centres the label over the slot and draws it 14 px above the slot's top edge,
				// inside the tab's area.
				graphics.text(Minecraft.getInstance().font, label, sx + 8 - tw / 2, sy - 14,
						ElytraWear.color(pct), true);
			}
		}
	}
}
