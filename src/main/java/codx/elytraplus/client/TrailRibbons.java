package codx.elytraplus.client;

import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.EmitterPoint;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Trails behind gliding players: emitter point histories, drawn as ribbons and/or spawned as particles. */
public final class TrailRibbons {

    /** Points kept per emitter for each step of trailLength: 1 to 6 gives 8 to 48 points. */
    private static final int POINTS_PER_LENGTH = 8;
    /** Ribbon half-width in blocks at thickness 1.0. */
    private static final double HALF_WIDTH = 0.08;
    /** Ribbon alpha at the emitter; it fades to 0 at the tail. */
    private static final int HEAD_ALPHA = 200;

    /** Per player entity id, one history per emitter, newest point first. */
    private static final Map<Integer, List<Deque<Vec3>>> HISTORY = new HashMap<>();
    /** Client ticks counted while trails run; a point's rainbow hue is the tick it was added. */
    private static int clock;

    private TrailRibbons() {
    }

    /**
     * The custom colour when it is on, else a fixed colour per preset. RAINBOW goes once round the
     * hue circle every count indexes, so index count gives the same colour as index 0.
     */
    public static int colorAt(ElytraPlusConfig cfg, int index, int count) {
        if (cfg.trailCustomColor) {
            return cfg.trailColor;
        }
        return switch (cfg.trailPreset) {
            case END_ROD -> 0xFFFFF4D6;
            case CLOUD -> 0xFFE6E6E6;
            case FLAME -> 0xFFFF8C1A;
            case SOUL_FLAME -> 0xFF3FE0E8;
            case SNOWFLAKE -> 0xFFDDF2FF;
            case HEART -> 0xFFFF4D6D;
            case RAINBOW -> {
                int n = Math.max(1, count);
                yield Color.HSBtoRGB(Math.floorMod(index, n) / (float) n, 0.85F, 1.0F);
            }
        };
    }

    /** One camera-facing quad between each two successive points of every history. */
    public static void render(MultiBufferSource buffers, Vec3 camera, float partialTick) {
        if (HISTORY.isEmpty()) {
            return;
        }
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        double halfWidth = cfg.trailThickness * HALF_WIDTH;
        int count = historyLength(cfg);
        VertexConsumer vc = buffers.getBuffer(RenderTypes.debugQuads());
        for (List<Deque<Vec3>> trails : HISTORY.values()) {
            for (Deque<Vec3> history : trails) {
                Vec3[] points = history.toArray(new Vec3[0]);
                for (int j = 0; j + 1 < points.length; j++) {
                    Vec3 a = points[j];
                    Vec3 b = points[j + 1];
                    // Perpendicular to the segment and the view direction, so the quad faces the
                    // camera. Zero when looking straight along the segment: nothing to draw.
                    Vec3 side = b.subtract(a).cross(camera.subtract(a)).normalize().scale(halfWidth);
                    if (side.lengthSqr() == 0) {
                        continue;
                    }
                    int alphaA = HEAD_ALPHA * (points.length - 1 - j) / (points.length - 1);
                    int alphaB = HEAD_ALPHA * (points.length - 2 - j) / (points.length - 1);
                    int rgbA = colorAt(cfg, clock - j, count);
                    int rgbB = colorAt(cfg, clock - j - 1, count);
                    WindLines.vertex(vc, a.add(side), camera, rgbA, alphaA);
                    WindLines.vertex(vc, a.subtract(side), camera, rgbA, alphaA);
                    WindLines.vertex(vc, b.subtract(side), camera, rgbB, alphaB);
                    WindLines.vertex(vc, b.add(side), camera, rgbB, alphaB);
                }
            }
        }
    }

    /**
     * Per client tick: a new point for each emitter of every gliding player, particles there when
     * the style has them, and the speed lines of the local player.
     */
    public static void tick(Minecraft mc) {
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        speedLines(mc, cfg);
        if (mc.level == null || !cfg.trailsEnabled) {
            HISTORY.clear();
            return;
        }
        clock++;
        int keep = historyLength(cfg);
        List<EmitterPoint> emitters = cfg.trailEmitters;
        Set<Integer> gliding = new HashSet<>();
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (!(entity instanceof Player player) || !player.isFallFlying()) {
                continue;
            }
            gliding.add(player.getId());
            List<Deque<Vec3>> trails = HISTORY.computeIfAbsent(player.getId(), id -> new ArrayList<>());
            // The emitter list can be edited on the trails screen while flying.
            while (trails.size() < emitters.size()) {
                trails.add(new ArrayDeque<>());
            }
            while (trails.size() > emitters.size()) {
                trails.remove(trails.size() - 1);
            }
            for (int i = 0; i < emitters.size(); i++) {
                Vec3 point = emitterPoint(player, emitters.get(i));
                Deque<Vec3> history = trails.get(i);
                history.addFirst(point);
                while (history.size() > keep) {
                    history.removeLast();
                }
                if (cfg.trailStyle.particles()) {
                    spawnParticles(mc.level, cfg, point, keep);
                }
            }
        }
        // A player that stopped gliding (or left) loses its trail at once.
        HISTORY.keySet().retainAll(gliding);
    }

    private static int historyLength(ElytraPlusConfig cfg) {
        return Math.max(2, cfg.trailLength * POINTS_PER_LENGTH);
    }

    /**
     * The wing points captured by the last frame while fresh, else the part's anchor on the
     * spread wings turned by the body yaw; plus the emitter's own offset.
     */
    private static Vec3 emitterPoint(Player player, EmitterPoint emitter) {
        Vec3 base = WingTipStore.get(player.getId(), emitter.part());
        if (base == null) {
            Vec3 local = TrailAnchors.localOffset(emitter.part(), TrailAnchors.DISPLAY_ROT_X,
                    TrailAnchors.DISPLAY_ROT_Z);
            // Local x is the body's right and local z its front; yaw 0 faces +z, so right is -x.
            double yaw = Math.toRadians(player.yBodyRot);
            double cos = Math.cos(yaw);
            double sin = Math.sin(yaw);
            base = player.position().add(-local.x * cos - local.z * sin, local.y, -local.x * sin + local.z * cos);
        }
        return base.add(emitter.x, emitter.y, emitter.z);
    }

    /** trailDensity particles of the preset; custom colour and RAINBOW use tinted dust. */
    private static void spawnParticles(ClientLevel level, ElytraPlusConfig cfg, Vec3 point, int count) {
        ParticleOptions dust = new DustParticleOptions(colorAt(cfg, clock, count) & 0xFFFFFF, (float) cfg.trailThickness);
        ParticleOptions type = cfg.trailCustomColor ? dust : switch (cfg.trailPreset) {
            case END_ROD -> ParticleTypes.END_ROD;
            case CLOUD -> ParticleTypes.CLOUD;
            case FLAME -> ParticleTypes.FLAME;
            case SOUL_FLAME -> ParticleTypes.SOUL_FIRE_FLAME;
            case SNOWFLAKE -> ParticleTypes.SNOWFLAKE;
            case HEART -> ParticleTypes.HEART;
            case RAINBOW -> dust;
        };
        RandomSource rng = level.getRandom();
        for (int k = 0; k < cfg.trailDensity; k++) {
            // A slight random drift so the particles of one point spread apart.
            level.addParticle(type, point.x, point.y, point.z,
                    (rng.nextDouble() - 0.5) * 0.02, (rng.nextDouble() - 0.5) * 0.02, (rng.nextDouble() - 0.5) * 0.02);
        }
    }

    /** Streaks while the local player glides in first person with speed lines on; cleared once it lands. */
    private static void speedLines(Minecraft mc, ElytraPlusConfig cfg) {
        LocalPlayer player = mc.player;
        // Aged first, so the streaks spawned this tick start at age 0.
        WindLines.tick();
        if (player == null || !player.isFallFlying()) {
            WindLines.clear();
        } else if (cfg.speedLines && mc.options.getCameraType().isFirstPerson()) {
            WindLines.spawn(player, cfg.speedLineAmount, cfg.speedLineLength, cfg.speedLineLifetime,
                    cfg.speedLineColor);
        }
    }
}
