package codx.elytraplus.mixin.client;

import codx.elytraplus.client.WingTipStore;
import codx.elytraplus.slot.SlotElytraRenderState;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.equipment.ElytraModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.WingsLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the equipped glider — the default elytra or any mod's glider item — by letting the wing
 * layer pick the slot glider. Since the real glider model is drawn, wing-tip particle anchors are
 * exposed so effects follow the wings.
 */
@Mixin(WingsLayer.class)
public abstract class WingsLayerMixin {
    /**
     * The layer draws the adult or baby model, and wing-tip capture must read the same instance so
     * anchors follow the wings actually drawn.
     */
    @Shadow @Final private ElytraModel elytraModel;
    @Shadow @Final private ElytraModel elytraBabyModel;

    /** Distance along the wing, in wing space, of the outer anchor point. */
    private static final float WING_LEN = 1.25F;

    /**
     * Swaps the chest-equipment read in submit for the slot glider when the slot holds an item.
     * Otherwise it falls back to the real chest stack, so a worn elytra still renders.
     */
    @Redirect(
            method = "submit",
            at = @At(value = "FIELD", opcode = Opcodes.GETFIELD, target = "Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;chestEquipment:Lnet/minecraft/world/item/ItemStack;")
    )
    private ItemStack elytraplus$useSlotElytra(HumanoidRenderState state) {
        ItemStack slot = ((SlotElytraRenderState) state).elytraplus$getSlotElytra();
        return slot != null && !slot.isEmpty() ? slot : state.chestEquipment;
    }

    /**
     * Runs after the layer has submitted, using the caller's pose stack as the wings saw it. A
     * negative entity id stores nothing, because anchors are keyed by that id.
     */
    @Inject(method = "submit", at = @At("TAIL"))
    private void elytraplus$captureWingTips(
            PoseStack matrices, SubmitNodeCollector collector, int light, HumanoidRenderState state,
            float yRot, float xRot, CallbackInfo ci) {
        int id = ((SlotElytraRenderState) state).elytraplus$getEntityId();
        if (id < 0) {
            return;
        }
        ElytraModel model = state.isBaby ? elytraBabyModel : elytraModel;
        ModelPart left = ((ElytraModelAccessor) model).elytraplus$leftWing();
        ModelPart right = ((ElytraModelAccessor) model).elytraplus$rightWing();
        // Pose-space points are camera-relative, so adding the camera position turns them into
        // world coordinates.
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().position();
        WingTipStore.put(id,
                anchor(matrices, left, cam, 0.0F),
                anchor(matrices, left, cam, WING_LEN),
                anchor(matrices, right, cam, 0.0F),
                anchor(matrices, right, cam, WING_LEN));
    }

    /** Wing-tip world position {@code down} units out along a wing (replays the elytra submit pose). */
    private static Vec3 anchor(PoseStack matrices, ModelPart wing, Vec3 cam, float down) {
        // A fresh stack seeded with the caller's top pose lets the wing transforms be replayed
        // without pushing onto or altering the caller's matrices.
        PoseStack ps = new PoseStack();
        ps.last().pose().mul(matrices.last().pose());
        ps.translate(0.0F, 0.0F, 0.125F); // matches the wing-layer 0.125 z-offset
        wing.translateAndRotate(ps);
        // Example: down 0 gives the wing pivot; WING_LEN 1.25 gives the point 1.25 units along the
        // wing's local y axis.
        Vector3f p = ps.last().pose().transformPosition(0.0F, down, 0.0F, new Vector3f());
        return cam.add(p.x, p.y, p.z);
    }
}
