/*
 * Rough flight-planning figures derived from fixed constants: a glide ratio of 8, blocks and climb
 * covered per rocket, and a cruise speed.
 */
package codx.elytraplus.client;

public final class FlightEstimate {

    private static final double GLIDE_RATIO = 8D;
    private static final double CLIMB_PER_ROCKET = 12D;
    private static final double BLOCKS_PER_ROCKET = 40D;
    private static final double CRUISE_SPEED = 28D;

    private FlightEstimate() {
    }

    /**
     * Adds the rockets needed for distance and for climb, rounds up, and never returns fewer than
     * one. For example, horiz 100 and climb 30 gives 2.5 + 2.5 = 5. Negative climb counts as zero.
     */
    public static int rockets(double horiz, double climb) {
        return Math.max(1, (int) Math.ceil(horiz / BLOCKS_PER_ROCKET + Math.max(0, climb) / CLIMB_PER_ROCKET));
    }

    /**
     * Height is distance divided by the glide ratio, rounded up and clamped to 20 through 300, so
     * 800 blocks gives 100.
     */
    public static int optimalHeight(double distance) {
        return (int) Math.max(20, Math.min(300, Math.ceil(distance / GLIDE_RATIO)));
    }

    /**
     * atan(1/8) is about 7.1 degrees, which rounds to 7.
     */
    public static int optimalAngle() {
        return (int) Math.round(Math.toDegrees(Math.atan(1D / GLIDE_RATIO)));
    }

    public static double cruiseSpeed() {
        return CRUISE_SPEED;
    }

    public static int durability(double distance) {
        return (int) Math.ceil(distance / CRUISE_SPEED);
    }
}
