package codx.elytraplus.client;

import codx.elytraplus.config.ElytraPlusConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

/** Trails behind gliding players: emitter point histories, drawn as ribbons and/or spawned as particles. */
public final class TrailRibbons {
    private TrailRibbons() {
    }

    public static int colorAt(ElytraPlusConfig cfg, int index, int count) {
        return cfg.trailColor;
    }

    public static void render(MultiBufferSource buffers, Vec3 camera, float partialTick) {
    }

    public static void tick(Minecraft mc) {
    }
}
