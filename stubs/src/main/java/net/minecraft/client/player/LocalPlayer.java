// Stand-in for Minecraft's local player: it moves itself and sends its position, rotation and motion to the server
// each tick (a motion the server set and has not yet sent back stays).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
        double x = getX(), y = getY(), z = getZ();
        float xRot = getXRot(), yRot = getYRot();
        boolean ground = onGround();
        Vec3 motion = getDeltaMovement();
        Minecraft.getInstance().getConnection().sendToServer(listener -> {
            listener.player.setPos(x, y, z);
            listener.player.setXRot(xRot);
            listener.player.setYRot(yRot);
            listener.player.yBodyRot = yRot;
            listener.player.setOnGround(ground);
            if (!listener.player.hurtMarked) {
                listener.player.setDeltaMovement(motion);
            }
        });
    }

    /** Wall-collision damage is dealt on the server: the glide move's speeds go there. */
    @Override
    protected void handleFallFlyingCollisions(double oldSpeed, double newSpeed) {
        boolean wall = horizontalCollision;
        Minecraft.getInstance().getConnection().sendToServer(l -> l.player.fallFlyingMove(wall, oldSpeed, newSpeed));
    }
}
