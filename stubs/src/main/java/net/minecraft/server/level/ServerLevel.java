// Stand-in for Minecraft's server level: its entities tick each server tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final List<Entity> entities = new ArrayList<>();
    /** The block map the clients of this level see. */
    public final Map<BlockPos, BlockState> blocks;

    public ServerLevel(MinecraftServer server, Map<BlockPos, BlockState> blocks) {
        super(blocks);
        this.server = server;
        this.blocks = blocks;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always adds and returns true; the game refuses an entity that is already removed or
        // whose UUID is taken, and returns false.
        entities.add(entity);
        return true;
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
