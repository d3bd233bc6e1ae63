// Stand-in for Minecraft's status effect registry (the one the mod checks).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
    public static final Holder<MobEffect> LEVITATION = new Holder.Reference<>(
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "levitation")), new MobEffect());

    private MobEffects() {
    }
}
