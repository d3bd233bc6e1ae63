// Stand-in for Minecraft's player renderer: a humanoid render state and the wings layer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class PlayerRenderer extends EntityRenderer<Player, HumanoidRenderState> {
    private final WingsLayer wings = new WingsLayer();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();

    @Override
    public HumanoidRenderState createRenderState(Player player, float partialTick) {
        HumanoidRenderState state = new HumanoidRenderState();
        // The position is the current one, not interpolated by partialTick from the previous tick
        // as the game does.
        state.x = player.getX();
        state.y = player.getY();
        state.z = player.getZ();
        // Light is fixed at full brightness here; the game reads it from the level at the entity.
        state.lightCoords = 0xF000F0;
        state.boundingBoxWidth = 0.6f;
        state.boundingBoxHeight = 1.8f;
        state.bodyRot = player.yBodyRot;
        state.yRot = player.getYRot();
        state.xRot = player.getXRot();
        HumanoidMobRenderer.extractHumanoidRenderState(player, state, partialTick, itemModelResolver);
        return state;
    }

    /** Places the model at the entity, camera-relative, turned by its body yaw and flipped upright. */
    @Override
    public void submit(HumanoidRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().position();
        poseStack.pushPose();
        poseStack.translate((float) (state.x - cam.x), (float) (state.y - cam.y), (float) (state.z - cam.z));
        poseStack.mulPose(new Quaternionf().rotateY((float) Math.toRadians(180.0f - state.bodyRot)));
        poseStack.mulPose(new Quaternionf().rotateZ((float) Math.PI));
        poseStack.translate(0.0f, -1.501f, 0.0f);
        wings.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        poseStack.popPose();
    }
}
