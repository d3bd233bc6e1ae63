// Stand-in for Minecraft's game event registry (the one the mod emits).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class GameEvent {
    public static final Holder<GameEvent> ELYTRA_GLIDE = new Holder.Reference<>(
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "elytra_glide")), new GameEvent());
}
