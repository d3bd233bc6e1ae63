// Stand-in for Minecraft's elytra model: two wings posed from the render state.
package net.minecraft.client.model.object.equipment;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class ElytraModel {
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    /**
     * Builds its wings from a scale here, unlike Minecraft's elytra model, which takes its parts
     * from a baked root model part.
     */
    public ElytraModel(float scale) {
        leftWing = new ModelPart(5.0f * scale, 0.0f, 0.0f);
        rightWing = new ModelPart(-5.0f * scale, 0.0f, 0.0f);
    }

    public void setupAnim(HumanoidRenderState state) {
        leftWing.xRot = state.elytraRotX;
        leftWing.yRot = state.elytraRotY;
        leftWing.zRot = state.elytraRotZ;
        rightWing.xRot = state.elytraRotX;
        rightWing.yRot = -state.elytraRotY;
        rightWing.zRot = -state.elytraRotZ;
    }
}
