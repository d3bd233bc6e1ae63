/*
 * Draws elytra flight effects at the head of LevelRenderer.finalizeGizmoCollection. Trail ribbons
 * are drawn when trails are enabled and the chosen style is a ribbon. Wind lines are drawn when
 * speed lines are on and the camera is in first person. Both renderers get the main buffer source,
 * camera position and partial tick, and the debugQuads batch is ended once afterwards.
 */
package codx.elytraplus.mixin.client;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.client.TrailRibbons;
import codx.elytraplus.client.WindLines;
import codx.elytraplus.config.ElytraPlusConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {

	/**
	 * Draws the enabled trail ribbons and wind lines at the start of gizmo collection,
	 * then flushes the debug-quads batch.
	 */
	@Inject(method = "finalizeGizmoCollection", at = @At("HEAD"))
	private void elytraplus$renderTrails(CallbackInfo ci) {
		ElytraPlusConfig cfg = ElytraPlusMod.config();
		boolean ribbons = cfg.trailsEnabled && cfg.trailStyle.ribbon();
		boolean windLines = cfg.speedLines;
		// Returns early before any level, camera or buffer lookups when both effects are off in
		// the config.
		if (!ribbons && !windLines) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) {
			return;
		}
		// Wind lines are only drawn in first person; ribbons in any camera mode.
		windLines = windLines && mc.options.getCameraType().isFirstPerson();
		// Checked again because the camera mode may have disabled the only enabled effect.
		if (!ribbons && !windLines) {
			return;
		}
		MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
		Vec3 cam = mc.gameRenderer.getMainCamera().position();
		float partialTick = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		if (ribbons) {
			TrailRibbons.render(bufferSource, cam, partialTick);
		}
		if (windLines) {
			WindLines.render(bufferSource, cam, partialTick);
		}
		// Ends the debugQuads batch on the shared buffer source, drawing anything queued under
		// that render type before gizmo collection continues.
		bufferSource.endBatch(RenderTypes.debugQuads());
	}
}
