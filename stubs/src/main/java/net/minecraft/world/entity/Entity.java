// Stand-in for Minecraft's entity: id, level, position, rotation, motion and the base tick.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int id = NEXT_ID.getAndIncrement();
    protected Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    private float yRot;
    protected boolean onGround;
    public boolean horizontalCollision;
    /** Makes the server send the motion to the client. */
    public boolean hurtMarked;
    public int tickCount;
    private Entity vehicle;
    private boolean removed;

    protected Entity(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        deltaMovement = v;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
    }

    public void stopRiding() {
        vehicle = null;
    }

    public boolean isInWater() {
        // Tests only the block at the feet, unlike the game, which tracks fluid touching the
        // bounding box.
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    /** The unit vector the entity looks along: yaw 0 is +z (south), pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getEyeHeight() {
        // Always 0 here, so getEyePosition gives the feet; the game takes the eye height from the
        // entity's dimensions.
        return 0f;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public RandomSource getRandom() {
        return level.getRandom();
    }

    public void gameEvent(Holder<GameEvent> event) {
        level.gameEvents.add(event);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(this, sound, volume, pitch);
    }

    public void tick() {
        tickCount++;
        baseTick();
    }

    public void baseTick() {
    }

    /** Moves by the motion; a solid block stops it, on the ground below or as a wall ahead. */
    public void move(Vec3 v) {
        double nx = x + v.x;
        double ny = y + v.y;
        double nz = z + v.z;
        horizontalCollision = false;
        // A single point is tested here; the game collides the bounding box with block shapes.
        if (v.y < 0 && level.getBlockState(BlockPos.containing(x, ny, z)).isSolid()) {
            ny = Math.floor(ny) + 1;
            v = new Vec3(v.x, 0, v.z);
        }
        if (level.getBlockState(BlockPos.containing(nx, ny, nz)).isSolid()) {
            nx = x;
            nz = z;
            v = new Vec3(0, v.y, 0);
            horizontalCollision = true;
        }
        setPos(nx, ny, nz);
        setDeltaMovement(v);
        onGround = v.y <= 0 && level.getBlockState(BlockPos.containing(nx, ny - 0.01, nz)).isSolid();
    }

    public void saveWithoutId(ValueOutput output) {
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        readAdditionalSaveData(input);
    }

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);
}
