// Stand-in for Minecraft's entity renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /**
     * Abstract in this stub, unlike Minecraft, where this method builds the state through
     * createRenderState() and extractRenderState().
     */
    public abstract S createRenderState(T entity, float partialTick);

    public abstract void submit(S state, PoseStack poseStack, SubmitNodeCollector collector);
}
