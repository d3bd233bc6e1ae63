/*
 * Extends the creative inventory with an elytra settings button, a repositioned elytra slot, and a
 * drawn slot well with an optional wear label. All three are placed from the config's
 * slotOffsetX/slotOffsetY relative to leftPos/topPos. init creates the button. The SlotWrapper
 * built in selectTab is intercepted so the elytra slot lands at the offset. extractBackground
 * re-syncs the button's visibility and position every frame, then draws only while the inventory
 * tab is selected.
 */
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
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Creative mode: adds the settings button, moves the elytra slot to the configured
 * position and draws its background on the inventory tab.
 */
@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeInventoryScreenMixin extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {

	/**
	 * Exists only so the class compiles while extending AbstractContainerScreen; the mixin class
	 * itself is never constructed, so the null arguments go nowhere.
	 */
	private CreativeInventoryScreenMixin() {
		super(null, null, null);
	}

	/**
	 * The screen's static selected tab, read to decide whether the inventory tab is showing.
	 */
	@Shadow
	private static CreativeModeTab selectedTab;

	/**
	 * Kept so extractBackground can toggle and move the button. It is null until init has run,
	 * which the background pass checks.
	 */
	@Unique
	private Button elytraplus$settingsButton;

	@Inject(method = "init", at = @At("TAIL"))
	private void elytraplus$addSettingsButton(CallbackInfo ci) {
		// Captured so the settings screen can be given this creative screen to return to.
		Screen self = (Screen) (Object) this;
		ElytraPlusConfig cfg = ElytraPlusMod.config();
		// The 20x18 button sits 1 pixel left of the slot and 22 pixels below its top. For example,
		// offsets (10,20) with leftPos 100 and topPos 50 put it at (109,92).
		elytraplus$settingsButton = Button.builder(
						Component.translatable("button.elytraplus.settings"),
						b -> Minecraft.getInstance().setScreen(new ElytraPlusScreen(self)))
				.bounds(leftPos + cfg.slotOffsetX - 1, topPos + cfg.slotOffsetY + 22, 20, 18)
				.build();
		// Visible only on the inventory tab
		elytraplus$settingsButton.visible = selectedTab.getType() == CreativeModeTab.Type.INVENTORY;
		addRenderableWidget(elytraplus$settingsButton);
	}

	/**
	 * Patches the freshly built elytra slot wrapper's x/y to the configured position.
	 * Only applies when there is a client player.
	 */
	@ModifyArgs(method = "selectTab", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/CreativeModeInventoryScreen$SlotWrapper;<init>(Lnet/minecraft/world/inventory/Slot;III)V"))
	private void elytraplus$placeElytraSlot(Args args) {
		// Without a player there is no elytra container to compare against, so the wrapper keeps
		// its default position.
		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}
		// Argument 0 is the wrapped Slot; arguments 2 and 3 are the x and y handed to the
		// SlotWrapper constructor.
		Slot target = args.get(0);
		// Matching by container identity moves only slots backed by the player's elytra container.
		if (target.container == ElytraSlots.container(player)) {
			ElytraPlusConfig cfg = ElytraPlusMod.config();
			args.set(2, cfg.slotOffsetX);
			args.set(3, cfg.slotOffsetY);
		}
	}

	/** Draws the elytra slot background and wear label on the inventory tab. */
	@Inject(method = "extractBackground", at = @At("TAIL"))
	private void elytraplus$drawElytraSlot(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
			float partialTick, CallbackInfo ci) {
		ElytraPlusConfig cfg = ElytraPlusMod.config();
		// Recomputed every frame, so the button follows tab switches and any change to the offsets
		// without waiting for init.
		boolean onInventoryTab = selectedTab.getType() == CreativeModeTab.Type.INVENTORY;
		if (elytraplus$settingsButton != null) {
			elytraplus$settingsButton.visible = onInventoryTab;
			elytraplus$settingsButton.setPosition(
					leftPos + cfg.slotOffsetX - 1, topPos + cfg.slotOffsetY + 22);
		}
		if (!onInventoryTab) {
			return;
		}
		int sx = leftPos + cfg.slotOffsetX;
		int sy = topPos + cfg.slotOffsetY;

		/*
		 * Simple, always-visible slot: dark bevel + light face + empty-slot placeholder.
		 */
		int rx0 = sx - 1, ry0 = sy - 1, rx1 = sx + 17, ry1 = sy + 17;
		// The first fill is an 18x18 dark square. The white fill starts one pixel in and leaves a
		// dark top and left edge. The grey fill is inset on all sides, leaving a white right and
		// bottom edge around a 16x16 face.
		graphics.fill(rx0, ry0, rx1, ry1, 0xFF373737);
		graphics.fill(rx0 + 1, ry0 + 1, rx1, ry1, 0xFFFFFFFF);
		graphics.fill(rx0 + 1, ry0 + 1, rx1 - 1, ry1 - 1, 0xFF8B8B8B);
		// The label needs both the global wear toggle and the in-slot toggle, plus a player to
		// read the slot from.
		if (ElytraPlusMod.config().showWearPercent
				&& ElytraPlusMod.config().wearInSlot
				&& Minecraft.getInstance().player != null) {
			ItemStack elytra = ElytraSlots.get(Minecraft.getInstance().player);
			if (!elytra.isEmpty()) {
				int pct = ElytraWear.percent(elytra);
				Component label = Component.literal(pct + "%");
				// Centres the text on the 16-pixel slot, 14 pixels above it. For example, an
				// 18-pixel-wide label starts at sx+8-9 = sx-1.
				int tw = Minecraft.getInstance().font.width(label);
				graphics.text(Minecraft.getInstance().font, label, sx + 8 - tw / 2, sy - 14,
						ElytraWear.color(pct), true);
			}
		}
	}
}
