// Stand-in for Minecraft's client level: the entities the client knows by id, and the particles added to it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel(Map<BlockPos, BlockState> blocks) {
        super(blocks);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities.values();
    }

    /**
     * The speeds are dropped here; the game passes them on to the particle it spawns.
     */
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(options, new Vec3(x, y, z)));
    }

    public record Particle(ParticleOptions options, Vec3 pos) {
    }
}
