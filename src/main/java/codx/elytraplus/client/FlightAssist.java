package codx.elytraplus.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Client-side flight assists: the key actions, Pitch Lock, Auto-Level, Auto Firework, the alert and Fly-To. */
public final class FlightAssist {
    private static String flyToName;
    private static double targetX;
    private static double targetY;
    private static double targetZ;
    private static boolean flyToActive;

    private FlightAssist() {
    }

    public static void startFlyTo(String name, double x, double y, double z) {
        flyToName = name;
        targetX = x;
        targetY = y;
        targetZ = z;
        flyToActive = true;
    }

    public static boolean isFlyToActive() {
        return flyToActive;
    }

    public static String flyToName() {
        return flyToName;
    }

    public static int flyToDistance(LocalPlayer player) {
        return (int) Math.round(Math.hypot(targetX - player.getX(), targetZ - player.getZ()));
    }

    public static boolean alertFlashing() {
        return false;
    }

    public static void tick(Minecraft mc) {
    }
}
