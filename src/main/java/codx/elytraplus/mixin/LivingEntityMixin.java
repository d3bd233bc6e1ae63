/*
 * Takes over gliding for entities that carry the dedicated slot. canGlide accepts the slotted
 * glider while airborne. updateFallFlying replaces vanilla's per-tick glide handling and spreads
 * wear across slotted and equipped gliders. baseTick and onChangedBlock drive the slotted glider's
 * enchantment effects. Entities without the slot fall through to vanilla in each hook, and
 * slotOnlyGliding decides whether equipped gliders still count for both the glide check and wear.
 */
package codx.elytraplus.mixin;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.ElytraPlusRules;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlotEnchantments;
import codx.elytraplus.slot.ElytraSlotHolder;
import codx.elytraplus.slot.ElytraSlots;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the slotted elytra behave as a glider. Owns the whole glide check (canGlide →
 * updateFallFlying) for slot holders.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Shadow
    protected int fallFlyTicks;

    @Shadow
    protected abstract boolean canGlide();

    @Inject(method = "canGlide", at = @At("HEAD"), cancellable = true)
    private void elytraplus$canGlideFromSlot(CallbackInfoReturnable<Boolean> cir) {
        // Entities without the dedicated slot keep vanilla's check.
        if (!(this instanceof ElytraSlotHolder holder)) {
            return;
        }
        LivingEntity self = (LivingEntity) (Object) this;
        // Grounded, riding or levitating entities can never glide, whatever is slotted or
        // equipped.
        boolean airborne = !self.onGround() && !self.isPassenger() && !self.hasEffect(MobEffects.LEVITATION);
        if (!airborne) {
            cir.setReturnValue(false);
            return;
        }
        // With slotOnlyGliding off, a usable slotted glider forces true, but an unusable one
        // leaves vanilla to check equipped gliders, so either source can enable gliding.
        boolean slotGlides = ElytraSlots.canGlideWith(holder.elytraplus$getElytra());
        if (ElytraPlusMod.config().slotOnlyGliding) {
            // slot is the only source: its elytra decides gliding
            cir.setReturnValue(slotGlides);
        } else if (slotGlides) {
            cir.setReturnValue(true);
        }
        // else: defer to vanilla (equipped gliders decide)
    }

    /** Safe flight: skips wall-collision handling for players who opted in, if the server allows it. */
    @Inject(method = "handleFallFlyingCollisions", at = @At("HEAD"), cancellable = true)
    private void elytraplus$safeFlight(double oldSpeed, double newSpeed, CallbackInfo ci) {
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        // All three must hold: the server allows safe flight, the entity is a slot holder, and
        // that player opted in.
        if (!cfg.serverAllowSafeFlight || !(this instanceof ElytraSlotHolder holder)
                || !holder.elytraplus$safeFlightPref()) {
            return; // off, or opted out for this player
        }
        ci.cancel(); // no collision damage
    }

    @Inject(method = "updateFallFlying", at = @At("HEAD"), cancellable = true)
    private void elytraplus$updateFallFlying(CallbackInfo ci) {
        if (!(this instanceof ElytraSlotHolder holder)) {
            return;
        }
        LivingEntity self = (LivingEntity) (Object) this;
        // Kept from vanilla's routine because this hook cancels the rest of it every time.
        self.checkFallDistanceAccumulation();
        // The glide check and wear run only on the server; on the client the hook just cancels
        // vanilla.
        if (!self.level().isClientSide()) {
            if (!this.canGlide()) {
                self.stopFallFlying();
                ci.cancel();
                return;
            }
            // Example: a value of 20 is a multiple of 10 and gives interval 2, which is even, so a
            // glider is worn and the glide event fires; 30 gives interval 3, so only the event
            // fires.
            int fallFlyTicks = this.fallFlyTicks + 1;
            // Every 10 ticks emit the glide event; every 20 ticks wear one glider.
            if (fallFlyTicks % 10 == 0) {
                int freeFallInterval = fallFlyTicks / 10;
                if (freeFallInterval % 2 == 0) {
                    elytraplus$damageGlider(self, holder);
                }

                self.gameEvent(GameEvent.ELYTRA_GLIDE);
            }
        }
        // Cancelled for every slot holder, so vanilla's glide update and wear never run on top of
        // this one.
        ci.cancel();
    }

    @Inject(method = "baseTick", at = @At("TAIL"))
    private void elytraplus$tickSlotEnchantments(CallbackInfo ci) {
        if (!(this instanceof ElytraSlotHolder holder)) {
            return;
        }
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self.level() instanceof ServerLevel level)) {
            return;
        }
        ItemStack current = holder.elytraplus$getElytra();
        ItemStack last = holder.elytraplus$lastTickedElytra();
        // Compares references, not contents: a different stack object in the slot counts as a
        // change, and an empty previous stack has no effects to stop.
        if (last != current && !last.isEmpty()) {
            // The elytra left the slot: end the effects it was running.
            ElytraSlotEnchantments.stop(self, last);
        }
        // Recorded before ticking, so the next tick compares against this stack.
        holder.elytraplus$setLastTickedElytra(current);
        ElytraSlotEnchantments.tick(level, self, current);
    }

    @Inject(method = "onChangedBlock", at = @At("TAIL"))
    private void elytraplus$slotLocationEffects(ServerLevel level,
                                                BlockPos pos, CallbackInfo ci) {
        if (this instanceof ElytraSlotHolder holder) {
            // Runs after vanilla's block-change handling and passes the slotted glider, so its
            // enchantments react to the new block.
            ElytraSlotEnchantments.locationChanged(
                    level, (LivingEntity) (Object) this, holder.elytraplus$getElytra());
        }
    }

    /** Wears one random glider: an equipped one, or the slot's unless "never breaks" protects it. */
    private void elytraplus$damageGlider(LivingEntity self, ElytraSlotHolder holder) {
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        // Equipped gliders share the wear only when slotOnlyGliding is off.
        List<EquipmentSlot> equipGliders = new ArrayList<>();
        if (!cfg.slotOnlyGliding) {
            for (EquipmentSlot slot : EquipmentSlot.VALUES) {
                if (LivingEntity.canGlideUsing(self.getItemBySlot(slot), slot)) {
                    equipGliders.add(slot);
                }
            }
        }
        // Never-breaks shields only the slotted glider, and only when the player opted in, the
        // server allows it and ElytraPlusRules.cheatsEnabled holds; equipped gliders are still
        // worn.
        boolean neverBreaks = holder.elytraplus$neverBreaksPref() && cfg.serverAllowNeverBreaks
                && self instanceof Player player && ElytraPlusRules.cheatsEnabled(player);
        boolean slotDamageable = !neverBreaks && ElytraSlots.canGlideWith(holder.elytraplus$getElytra());
        int total = equipGliders.size() + (slotDamageable ? 1 : 0);
        if (total == 0) {
            return;
        }
        // Uniform pick: with two equipped gliders and a damageable slotted one, total is 3; picks
        // 0 and 1 wear the equipped ones, and pick 2 wears the slotted one.
        int pick = self.getRandom().nextInt(total);
        if (pick < equipGliders.size()) {
            EquipmentSlot slot = equipGliders.get(pick);
            self.getItemBySlot(slot).hurtAndBreak(1, self, slot);
        } else {
            // The slot has no equipment slot of its own, so CHEST is passed for the break.
            holder.elytraplus$getElytra().hurtAndBreak(1, self, EquipmentSlot.CHEST);
        }
    }
}
