// Stand-in for Minecraft's server player. Its movement comes from its client; each tick the server sends
// the client its gliding flag, its permission level, and its motion when hurtMarked, and shows it to the
// other players' clients.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    public final String name;
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, Connection connection) {
        super(level);
        this.server = server;
        this.name = name;
        this.connection = new ServerGamePacketListenerImpl(connection, this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** A player's client moves it. */
    @Override
    public boolean isControlledByLocalInstance() {
        return false;
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        // Ignores randomly and gives the item no motion or pickup delay; the game returns null for
        // an empty stack and throws the item with a random or forward velocity.
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    /** Its client's glide move: a wall hit is judged, and hurts, here. */
    public void fallFlyingMove(boolean wall, double oldSpeed, double newSpeed) {
        horizontalCollision = wall;
        handleFallFlyingCollisions(oldSpeed, newSpeed);
    }

    @Override
    public void tick() {
        super.tick();
        int id = getId();
        boolean flying = isFallFlying();
        int permission = permissionLevel;
        Vec3 motion = hurtMarked ? getDeltaMovement() : null;
        hurtMarked = false;
        double x = getX(), y = getY(), z = getZ();
        float xRot = getXRot(), yRot = getYRot();
        for (ServerPlayer viewer : server.getPlayerList().getPlayers()) {
            boolean self = viewer == this;
            viewer.connection.connection.sendToClient(() -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.level != null && mc.level.getEntity(id) instanceof Player p) {
                    p.setSharedFallFlying(flying);
                    if (self) {
                        p.permissionLevel = permission;
                        if (motion != null) {
                            p.setDeltaMovement(motion);
                        }
                    } else {
                        p.setPos(x, y, z);
                        p.setXRot(xRot);
                        p.setYRot(yRot);
                        p.yBodyRot = yRot;
                    }
                }
            });
        }
    }
}
