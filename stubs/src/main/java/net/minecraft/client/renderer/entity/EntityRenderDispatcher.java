// Stand-in for Minecraft's entity renderer lookup: players have a renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final PlayerRenderer playerRenderer = new PlayerRenderer();

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E, ?> getRenderer(E entity) {
        return entity instanceof Player ? (EntityRenderer<? super E, ?>) playerRenderer : null;
    }
}
