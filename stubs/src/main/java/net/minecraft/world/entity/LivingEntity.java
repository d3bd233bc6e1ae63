// Stand-in for Minecraft's living entity: equipment, effects, health, gliding and a simple motion model.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Set<Holder<MobEffect>> effects = new HashSet<>();
    /** Enchantments whose location effects currently run on this entity. */
    public final Set<Enchantment> locationEffects = new HashSet<>();
    protected int fallFlyTicks;
    private boolean fallFlying;
    private float health = 20f;
    public double fallDistance;
    public float yBodyRot;
    private BlockPos lastBlockPos;

    protected LivingEntity(Level level) {
        super(level);
    }

    /** True when that stack is a glider worn in that slot and one more point of wear won't break it. */
    public static boolean canGlideUsing(ItemStack stack, EquipmentSlot slot) {
        return stack.has(DataComponents.GLIDER) && stack.getItem().equipSlot == slot
                && stack.getDamageValue() < stack.getMaxDamage() - 1;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.contains(effect);
    }

    public void addEffect(Holder<MobEffect> effect) {
        effects.add(effect);
    }

    public void removeEffect(Holder<MobEffect> effect) {
        effects.remove(effect);
    }

    public float getHealth() {
        return health;
    }

    public void hurt(float amount) {
        // Subtracts directly, with no damage source, armour, invulnerability time or death, unlike
        // the game's hurt.
        health -= amount;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void setSharedFallFlying(boolean flying) {
        fallFlying = flying;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public void stopFallFlying() {
        fallFlying = false;
    }

    /** Whether this entity runs its own movement (the server leaves a player's to its client). */
    public boolean isControlledByLocalInstance() {
        return true;
    }

    protected boolean canGlide() {
        if (onGround() || isPassenger() || hasEffect(MobEffects.LEVITATION)) {
            return false;
        }
        for (EquipmentSlot slot : EquipmentSlot.VALUES) {
            if (canGlideUsing(getItemBySlot(slot), slot)) {
                return true;
            }
        }
        return false;
    }

    public void checkFallDistanceAccumulation() {
        // The game also requires fallDistance above 1 before capping it, so a smaller fall
        // distance stays there; here it is raised to 1.
        if (getDeltaMovement().y > -0.5) {
            fallDistance = 1.0;
        }
    }

    /** Stops gliding without a glider; every 10th tick the glide event, every 20th one point of wear. */
    protected void updateFallFlying() {
        checkFallDistanceAccumulation();
        if (!level().isClientSide()) {
            if (!canGlide()) {
                stopFallFlying();
                return;
            }
            int ticks = fallFlyTicks + 1;
            if (ticks % 10 == 0) {
                if (ticks / 10 % 2 == 0) {
                    // The first eligible slot in VALUES order takes the wear here; the game picks
                    // one of the eligible slots at random.
                    for (EquipmentSlot slot : EquipmentSlot.VALUES) {
                        if (canGlideUsing(getItemBySlot(slot), slot)) {
                            getItemBySlot(slot).hurtAndBreak(1, this, slot);
                            break;
                        }
                    }
                }
                gameEvent(GameEvent.ELYTRA_GLIDE);
            }
        }
    }

    /** A hard wall hit while gliding hurts. */
    protected void handleFallFlyingCollisions(double oldSpeed, double newSpeed) {
        if (horizontalCollision) {
            float damage = (float) ((oldSpeed - newSpeed) * 10.0 - 3.0);
            if (damage > 0) {
                // No fall-damage sound and no fly-into-wall damage source here, unlike the game.
                hurt(damage);
            }
        }
    }

    protected void onChangedBlock(ServerLevel level, BlockPos pos) {
    }

    @Override
    public void baseTick() {
        super.baseTick();
        BlockPos pos = blockPosition();
        if (level() instanceof ServerLevel serverLevel && !pos.equals(lastBlockPos)) {
            lastBlockPos = pos;
            onChangedBlock(serverLevel, pos);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (isFallFlying()) {
            updateFallFlying();
        }
        // Counted after updateFallFlying, which sees the ticks before this one.
        fallFlyTicks = isFallFlying() ? fallFlyTicks + 1 : 0;
        if (isControlledByLocalInstance()) {
            travel();
        }
    }

    /** Gravity; while gliding the motion bends toward the look direction. */
    protected void travel() {
        Vec3 v = getDeltaMovement();
        if (isFallFlying()) {
            Vec3 look = getLookAngle();
            // A rough blend toward the look direction, not the game's elytra formula with its
            // pitch-based lift and drag.
            v = v.scale(0.9).add(look.scale(v.length() * 0.1)).add(0, -0.02, 0);
        } else if (!onGround()) {
            v = v.add(0, -0.08, 0).scale(0.98);
        } else {
            v = new Vec3(v.x * 0.6, Math.max(0, v.y), v.z * 0.6);
        }
        double oldSpeed = v.horizontalDistance();
        move(v);
        if (isFallFlying()) {
            handleFallFlyingCollisions(oldSpeed, getDeltaMovement().horizontalDistance());
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }
}
