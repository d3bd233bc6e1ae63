// Stand-in for Minecraft's humanoid renderer: fills the humanoid part of a render state.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidMobRenderer {
    /** Wings spread at rest: 15 degrees back, folded down along the body. */
    private static final float REST_X = 0.2617994F;
    private static final float REST_Z = -0.2617994F;

    public static void extractHumanoidRenderState(LivingEntity entity, HumanoidRenderState state, float partialTick,
            ItemModelResolver resolver) {
        state.isFallFlying = entity.isFallFlying();
        state.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST);
        state.elytraRotX = state.isFallFlying ? 0.34906584F : REST_X;
        state.elytraRotY = 0.0F;
        state.elytraRotZ = state.isFallFlying ? -(float) Math.PI / 2f : REST_Z;
    }
}
