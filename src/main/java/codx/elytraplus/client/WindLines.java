/*
 * Client-side wind streaks drawn along the player's direction of motion. spawn places short-lived
 * lines on a random ring ahead of the eyes, aligned with the velocity. tick ages them and drops
 * those that have expired. render draws each remaining line as a thin quad turned toward the
 * camera, fading along its length and over its life. All three methods share one static list,
 * which is capped at MAX_LINES.
 */
package codx.elytraplus.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class WindLines {

    private static final int MAX_LINES = 8000;
    private static final float HALF_WIDTH = 0.012f;

    private static final class Line {
        double x;
        double y;
        double z;
        double dx;
        double dy;
        double dz;
        double length;
        int age;
        int life;
        int rgb;
    }

    private static final List<Line> LINES = new ArrayList<>();

    private WindLines() {
    }

    /**
     * Does nothing when the player is almost still, because the normalised velocity would be
     * undefined.
     */
    public static void spawn(LocalPlayer player, int count, double length, int lifetime, int rgb) {
        Vec3 vel = player.getDeltaMovement();
        double len = vel.length();
        if (len < 1e-4) {
            return;
        }

        Vec3 dir = vel.scale(1D / len);
        // A reference axis nearly parallel to dir would make the cross product collapse, so when
        // the player moves almost vertically the X axis is used instead of up.
        Vec3 ref = Math.abs(dir.y) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = dir.cross(ref).normalize();
        Vec3 up = right.cross(dir).normalize();

        Vec3 eye = player.getEyePosition();
        RandomSource rng = player.level().getRandom();

        for (int i = 0; i < count && LINES.size() < MAX_LINES; i++) {
            double ang = rng.nextDouble() * Math.PI * 2D;
            // Each line sits 0.6 to 3.2 blocks off the motion axis and 4 to 11 blocks ahead of the
            // eyes, so none start at the camera.
            double radius = 0.6 + rng.nextDouble() * 2.6;
            double ahead = 4.0 + rng.nextDouble() * 7.0;

            Vec3 offset = right.scale(Math.cos(ang) * radius).add(up.scale(Math.sin(ang) * radius));
            Vec3 pos = eye.add(dir.scale(ahead)).add(offset);

            Line line = new Line();
            line.x = pos.x;
            line.y = pos.y;
            line.z = pos.z;
            line.dx = dir.x;
            line.dy = dir.y;
            line.dz = dir.z;
            line.length = length * (0.7 + rng.nextDouble() * 0.6);
            // Lifetime varies by -1, 0 or +1 ticks and is at least 2. Length varies from 0.7 to
            // 1.3 times the requested value.
            line.life = Math.max(2, lifetime + rng.nextInt(3) - 1);
            // Only RGB is stored, because alpha is computed per vertex at render time.
            line.rgb = rgb & 0xFFFFFF;
            LINES.add(line);
        }
    }

    public static void tick() {
        // Iterating backwards lets remove(i) run without skipping the element that shifts into
        // slot i.
        for (int i = LINES.size() - 1; i >= 0; i--) {
            Line line = LINES.get(i);
            line.age++;
            if (line.age >= line.life) {
                LINES.remove(i);
            }
        }
    }

    public static void clear() {
        LINES.clear();
    }

    public static void render(MultiBufferSource bufferSource, Vec3 cam, float partialTick) {
        if (LINES.isEmpty()) {
            return;
        }

        VertexConsumer vc = bufferSource.getBuffer(RenderTypes.debugQuads());
        for (Line line : LINES) {
            float t = (line.age + partialTick) / line.life;
            if (t >= 1f) {
                continue;
            }
            // Alpha rises over the first 20% of life and then falls linearly to zero. For example,
            // t = 0.1 gives 0.5 and t = 0.6 gives 0.5, so both peak at 110. Lines fainter than
            // alpha 3 are skipped.
            float fade = t < 0.2f ? t / 0.2f : 1f - (t - 0.2f) / 0.8f;
            int peak = (int) (220f * Mth.clamp(fade, 0f, 1f));
            if (peak <= 2) {
                continue;
            }

            Vec3 head = new Vec3(line.x, line.y, line.z);
            Vec3 tail = head.subtract(new Vec3(line.dx, line.dy, line.dz).scale(line.length));
            Vec3 mid = head.add(tail).scale(0.5);
            // Lines whose midpoint is within half a block of the camera are skipped.
            if (mid.distanceToSqr(cam) < 0.25) {
                continue;
            }
            Vec3 seg = head.subtract(tail);
            if (seg.lengthSqr() < 1e-8) {
                continue;
            }

            Vec3 toCam = cam.subtract(mid);
            // The side vector is perpendicular to both the line and the view direction, so the
            // quad faces the camera. It is zero when the camera looks straight along the line,
            // which is why that case is skipped.
            Vec3 side = seg.normalize().cross(toCam);
            if (side.lengthSqr() < 1e-8) {
                continue;
            }
            side = side.normalize().scale(HALF_WIDTH);

            // The head corners get full alpha and the tail corners get zero, so each streak fades
            // out toward its tail.
            vertex(vc, head.add(side), cam, line.rgb, peak);
            vertex(vc, head.subtract(side), cam, line.rgb, peak);
            vertex(vc, tail.subtract(side), cam, line.rgb, 0);
            vertex(vc, tail.add(side), cam, line.rgb, 0);
        }
    }

    /**
     * Positions are made relative to the camera before narrowing to float, which keeps precision
     * at large world coordinates.
     */
    static void vertex(VertexConsumer vc, Vec3 world, Vec3 cam, int rgb, int alpha) {
        vc.addVertex(
            (float) (world.x - cam.x),
            (float) (world.y - cam.y),
            (float) (world.z - cam.z)
        ).setColor((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, alpha);
    }
}
