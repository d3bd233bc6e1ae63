// Stand-in for Minecraft's living entity render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.Pose;

public class LivingEntityRenderState extends EntityRenderState {
    public Pose pose = Pose.STANDING;
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float scale = 1.0f;
    public boolean isBaby;
}
