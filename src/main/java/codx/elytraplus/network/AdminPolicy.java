/*
 * Packs the six admin-controlled permission booleans of the config into one int and unpacks them
 * again, one bit per feature at the index named by the constants. pack reads the config fields and
 * apply writes them back, so the int can travel in the policy payloads between server and client.
 */
package codx.elytraplus.network;

import codx.elytraplus.config.ElytraPlusConfig;

/** Encoding of the admin-managed server policy into a single bitmask, used to sync to clients. */
public final class AdminPolicy {
    /**
     * These are bit positions, not masks: the mask for index i is 1 << i, so QUICK_SWAP is
     * 0b001000.
     */
    public static final int EASY_TAKEOFF = 0;
    public static final int FLY_TO = 1;
    public static final int FREE_BOOST = 2;
    public static final int QUICK_SWAP = 3;
    public static final int SAFE_FLIGHT = 4;
    public static final int NEVER_BREAKS = 5;
    /**
     * All six feature bits set, equal to 63.
     */
    public static final int ALL = 0b111111;

    /** Mirrors the authoritative server policy on the client (all bits set until the server sends it). */
    public static volatile int clientFlags = -1;

    private AdminPolicy() {
    }

    public static boolean bit(int flags, int index) {
        return (flags & (1 << index)) != 0;
    }

    public static int withBit(int flags, int index, boolean value) {
        // Example: withBit(0b000101, 2, false) clears bit 2 and gives 0b000001, while setting a
        // bit that is already set leaves flags unchanged.
        return value ? flags | (1 << index) : flags & ~(1 << index);
    }

    public static int pack(ElytraPlusConfig config) {
        int f = 0;
        f = withBit(f, EASY_TAKEOFF, config.serverAllowEasyTakeoff);
        f = withBit(f, FLY_TO, config.serverAllowFlyTo);
        f = withBit(f, FREE_BOOST, config.serverAllowFreeBoost);
        f = withBit(f, QUICK_SWAP, config.serverAllowQuickSwap);
        f = withBit(f, SAFE_FLIGHT, config.serverAllowSafeFlight);
        f = withBit(f, NEVER_BREAKS, config.serverAllowNeverBreaks);
        return f;
    }

    /**
     * Bits above index 5 are ignored here, so a mask of -1 turns every feature on.
     */
    public static void apply(ElytraPlusConfig config, int f) {
        config.serverAllowEasyTakeoff = bit(f, EASY_TAKEOFF);
        config.serverAllowFlyTo = bit(f, FLY_TO);
        config.serverAllowFreeBoost = bit(f, FREE_BOOST);
        config.serverAllowQuickSwap = bit(f, QUICK_SWAP);
        config.serverAllowSafeFlight = bit(f, SAFE_FLIGHT);
        config.serverAllowNeverBreaks = bit(f, NEVER_BREAKS);
    }
}
