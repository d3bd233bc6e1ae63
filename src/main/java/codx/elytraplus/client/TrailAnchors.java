/*
 * Gives player-local anchor points, in blocks from the feet, for each attachable body part. Fixed
 * offsets cover the head, body, arms, legs and the two wing pivots. The wing tips are computed
 * from the current wing rotation, so they follow the wings as they animate.
 */
package codx.elytraplus.client;

import codx.elytraplus.config.AttachPart;

import net.minecraft.world.phys.Vec3;

public final class TrailAnchors {

    private static final double WING_LEN = 0.8;
    private static final double PIVOT_X = 0.09;
    private static final double PIVOT_Y = 1.48;
    private static final double PIVOT_Z = -0.12;

    /**
     * DISPLAY_ROT_Z is a quarter turn, -π/2.
     */
    public static final float DISPLAY_ROT_X = 0.34906584F;
    public static final float DISPLAY_ROT_Z = -(float) Math.PI / 2f;

    private TrailAnchors() {
    }

    /**
     * A switch expression over an enum must be exhaustive, so every AttachPart constant has a case
     * here, and adding a constant will not compile until it gets one.
     */
    public static Vec3 localOffset(AttachPart part, float wingRotX, float wingRotZ) {
        return switch (part) {
            case HEAD:
                yield new Vec3(0, 1.62, 0);
            case BODY:
                yield new Vec3(0, 1.3, -0.13);
            case LEFT_ARM:
                yield new Vec3(-0.37, 1.3, 0);
            case RIGHT_ARM:
                yield new Vec3(0.37, 1.3, 0);
            case LEFT_LEG:
                yield new Vec3(-0.12, 0.55, 0);
            case RIGHT_LEG:
                yield new Vec3(0.12, 0.55, 0);
            case LEFT_WING_BASE:
                yield new Vec3(-PIVOT_X, PIVOT_Y, PIVOT_Z);
            case RIGHT_WING_BASE:
                yield new Vec3(PIVOT_X, PIVOT_Y, PIVOT_Z);
            case LEFT_WING_TIP:
                yield wingTip(true, wingRotX, wingRotZ);
            case RIGHT_WING_TIP:
                yield wingTip(false, wingRotX, wingRotZ);
        };
    }

    // Rotates a wing of length WING_LEN around its pivot by the given X and Z angles.
    private static Vec3 wingTip(boolean left, float wingRotX, float wingRotZ) {
        // The right wing mirrors the left by negating the Z angle and the pivot's X. With both
        // angles zero, the left tip hangs straight down at (-0.09, 0.68, -0.12).
        double zRot = left ? wingRotZ : -wingRotZ;
        double dx = WING_LEN * Math.sin(zRot);
        double dy = -WING_LEN * Math.cos(zRot) * Math.cos(wingRotX);
        double dz = -WING_LEN * Math.cos(zRot) * Math.sin(wingRotX);
        double baseX = left ? -PIVOT_X : PIVOT_X;
        return new Vec3(baseX + dx, PIVOT_Y + dy, PIVOT_Z + dz);
    }
}
