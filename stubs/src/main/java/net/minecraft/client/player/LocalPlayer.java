// Stand-in for Minecraft's local player: it moves itself and sends its position and rotation to the server each tick.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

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
        Minecraft.getInstance().getConnection().sendToServer(listener -> {
            listener.player.setPos(x, y, z);
            listener.player.setXRot(xRot);
            listener.player.setYRot(yRot);
            listener.player.yBodyRot = yRot;
            listener.player.setOnGround(ground);
        });
    }

    /** Wall-collision damage is dealt on the server: the glide move's speeds go there. */
    @Override
    protected void handleFallFlyingCollisions(double oldSpeed, double newSpeed) {
        boolean wall = horizontalCollision;
        Minecraft.getInstance().getConnection().sendToServer(l -> l.player.fallFlyingMove(wall, oldSpeed, newSpeed));
    }
}
