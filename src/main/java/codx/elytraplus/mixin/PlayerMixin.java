/*
 * Gives each player the dedicated glider slot as a one-item container, plus never-breaks and
 * safe-flight preferences and the last stack seen by the enchantment tick, all exposed through
 * ElytraSlotHolder. Only the slot's item is saved with the player data. Both preferences and the
 * last-ticked stack start fresh whenever the player object is created.
 */
package codx.elytraplus.mixin;

import codx.elytraplus.slot.ElytraSlotHolder;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements ElytraSlotHolder {
    @Unique
    private final SimpleContainer elytraplus$elytraContainer = new SimpleContainer(1);
    @Unique
    private boolean elytraplus$neverBreaksPref;
    @Unique
    private boolean elytraplus$safeFlightPref;
    /**
     * Starts EMPTY, so the first baseTick in LivingEntityMixin has no previous stack to stop.
     */
    @Unique
    private ItemStack elytraplus$lastTickedElytra = ItemStack.EMPTY;

    @Override
    public SimpleContainer elytraplus$getElytraContainer() {
        return elytraplus$elytraContainer;
    }

    @Override
    public boolean elytraplus$neverBreaksPref() {
        return elytraplus$neverBreaksPref;
    }

    @Override
    public void elytraplus$setNeverBreaksPref(boolean value) {
        elytraplus$neverBreaksPref = value;
    }

    @Override
    public boolean elytraplus$safeFlightPref() {
        return elytraplus$safeFlightPref;
    }

    @Override
    public void elytraplus$setSafeFlightPref(boolean value) {
        elytraplus$safeFlightPref = value;
    }

    @Override
    public ItemStack elytraplus$lastTickedElytra() {
        return elytraplus$lastTickedElytra;
    }

    @Override
    public void elytraplus$setLastTickedElytra(ItemStack stack) {
        // Stores the reference itself, which LivingEntityMixin compares by identity on the next
        // tick.
        elytraplus$lastTickedElytra = stack;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void elytraplus$save(ValueOutput output, CallbackInfo ci) {
        ItemStack stack = elytraplus$elytraContainer.getItem(0);
        // An empty slot writes no key at all.
        if (!stack.isEmpty()) {
            output.store("ElytraPlusSlot", ItemStack.CODEC, stack);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void elytraplus$load(ValueInput input, CallbackInfo ci) {
        // A missing key yields EMPTY, so loading always overwrites whatever the slot held before.
        elytraplus$elytraContainer.setItem(0, input.read("ElytraPlusSlot", ItemStack.CODEC).orElse(ItemStack.EMPTY));
    }
}
