// Stand-in for Minecraft's level renderer: submits every entity of the client level, then collects gizmos.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class LevelRenderer {
    /** What the last frame submitted. */
    public SubmitNodeCollector lastFrame = new SubmitNodeCollector();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderLevel(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Every entity is submitted, with none of the game's frustum or distance checks, and each
        // gets a new PoseStack.
        for (Entity entity : mc.level.entitiesForRendering()) {
            EntityRenderer renderer = mc.getEntityRenderDispatcher().getRenderer(entity);
            if (renderer != null) {
                EntityRenderState state = renderer.createRenderState(entity, partialTick);
                renderer.submit(state, new PoseStack(), collector);
            }
        }
        lastFrame = collector;
        finalizeGizmoCollection();
    }

    public void finalizeGizmoCollection() {
    }
}
