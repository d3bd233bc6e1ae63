// Stand-in for Minecraft's wings layer: submits the elytra model when the chest stack is a glider.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.object.equipment.ElytraModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public class WingsLayer {
    private final ElytraModel elytraModel = new ElytraModel(1.0f);
    private final ElytraModel elytraBabyModel = new ElytraModel(0.5f);

    /**
     * packedLight is not used here, unlike the game's layer, which renders the wings with it.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, HumanoidRenderState state,
            float yRot, float xRot) {
        ItemStack stack = state.chestEquipment;
        if (!stack.isEmpty() && stack.has(DataComponents.GLIDER)) {
            ElytraModel model = state.isBaby ? elytraBabyModel : elytraModel;
            poseStack.pushPose();
            poseStack.translate(0.0f, 0.0f, 0.125f);
            model.setupAnim(state);
            collector.submitModel(model, stack);
            poseStack.popPose();
        }
    }
}
