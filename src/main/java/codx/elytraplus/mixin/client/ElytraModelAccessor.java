/*
 * Mixin accessor interface exposing ElytraModel's leftWing and rightWing model parts through
 * prefixed getters.
 */
package codx.elytraplus.mixin.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.equipment.ElytraModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ElytraModel.class)
public interface ElytraModelAccessor {

	@Accessor("leftWing")
	ModelPart elytraplus$leftWing();

	@Accessor("rightWing")
	ModelPart elytraplus$rightWing();
}
