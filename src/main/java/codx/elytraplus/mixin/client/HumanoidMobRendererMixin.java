/*
 * Runs after vanilla fills a humanoid render state. It stores on that state, through
 * SlotElytraRenderState, the entity's slot elytra and its id for later render code. The stack is
 * read from ElytraSlotHolder only when the entity is one and the matching toggle allows it:
 * renderOwnElytra for the local player, renderOthersElytra for everyone else.
 */
package codx.elytraplus.mixin.client;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlotHolder;
import codx.elytraplus.slot.SlotElytraRenderState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Snapshots the entity's slot elytra (respecting the own/others render toggles) and its id
 * onto the render state via {@link SlotElytraRenderState}.
 */
@Mixin(HumanoidMobRenderer.class)
public abstract class HumanoidMobRendererMixin {

	@Inject(method = "extractHumanoidRenderState", at = @At("TAIL"))
	private static void elytraplus$captureSlotElytra(LivingEntity entity, HumanoidRenderState state,
													 float partialTicks, ItemModelResolver resolver, CallbackInfo ci) {
		// Defaults to EMPTY, so the state is always overwritten, with an empty stack when the
		// entity has no holder or rendering is switched off.
		ItemStack slot = ItemStack.EMPTY;
		if (entity instanceof ElytraSlotHolder holder) {
			ElytraPlusConfig cfg = ElytraPlusMod.config();
			boolean self = entity == Minecraft.getInstance().player;
			boolean show = self ? cfg.renderOwnElytra : cfg.renderOthersElytra;
			if (show) {
				slot = holder.elytraplus$getElytra();
			}
		}
		// The cast holds because HumanoidRenderStateMixin makes HumanoidRenderState implement
		// SlotElytraRenderState.
		SlotElytraRenderState duck = (SlotElytraRenderState) state;
		duck.elytraplus$setSlotElytra(slot);
		duck.elytraplus$setEntityId(entity.getId());
	}
}
