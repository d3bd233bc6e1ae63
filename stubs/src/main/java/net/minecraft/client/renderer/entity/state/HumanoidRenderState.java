// Stand-in for Minecraft's humanoid render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends LivingEntityRenderState {
    public boolean isFallFlying;
    public float elytraRotX;
    public float elytraRotY;
    public float elytraRotZ;
    public ItemStack chestEquipment = ItemStack.EMPTY;
}
