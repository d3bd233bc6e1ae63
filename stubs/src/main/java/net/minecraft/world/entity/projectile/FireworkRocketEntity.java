// Stand-in for Minecraft's firework rocket: while it flies it pushes a gliding shooter along its look.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Entity {
    /**
     * The lifetime is fixed here and the rocket argument is ignored. Minecraft derives the
     * lifetime from the rocket's flight duration plus a random spread, and explodes at the end.
     */
    public static final int LIFETIME = 20;
    private final LivingEntity shooter;

    public FireworkRocketEntity(Level level, ItemStack rocket, LivingEntity shooter) {
        super(level);
        this.shooter = shooter;
        setPos(shooter.getX(), shooter.getY(), shooter.getZ());
    }

    @Override
    public void tick() {
        super.tick();
        if (shooter.isFallFlying()) {
            Vec3 look = shooter.getLookAngle();
            Vec3 v = shooter.getDeltaMovement();
            shooter.setDeltaMovement(v.scale(0.5).add(look.scale(0.85)));
            shooter.hurtMarked = true;
        }
        if (tickCount >= LIFETIME) {
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }
}
