/*
 * Holds the most recent wing base and tip positions for each entity id, along with the time they
 * were stored. put overwrites the same record each time an id is written. get serves a stored
 * point only while it is at most 150 ms old, and only for the four wing parts.
 */
package codx.elytraplus.client;

import codx.elytraplus.config.AttachPart;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public final class WingTipStore {

    private static final long TTL_MS = 150;

    private static final class Tips {
        Vec3 leftBase;
        Vec3 leftTip;
        Vec3 rightBase;
        Vec3 rightTip;
        long time;
    }

    private static final Map<Integer, Tips> MAP = new HashMap<>();

    private WingTipStore() {
    }

    public static void put(int entityId, Vec3 leftBase, Vec3 leftTip, Vec3 rightBase, Vec3 rightTip) {
        Tips t = MAP.computeIfAbsent(entityId, k -> new Tips());
        t.leftBase = leftBase;
        t.leftTip = leftTip;
        t.rightBase = rightBase;
        t.rightTip = rightTip;
        t.time = System.currentTimeMillis();
    }

    /**
     * Returns null when nothing is stored for the id, when the entry is older than TTL_MS, or when
     * the part is not one of the four wing anchors.
     */
    public static Vec3 get(int entityId, AttachPart part) {
        Tips t = MAP.get(entityId);
        if (t == null || System.currentTimeMillis() - t.time > TTL_MS) {
            return null;
        }
        return switch (part) {
            case LEFT_WING_BASE:
                yield t.leftBase;
            case RIGHT_WING_BASE:
                yield t.rightBase;
            case LEFT_WING_TIP:
                yield t.leftTip;
            case RIGHT_WING_TIP:
                yield t.rightTip;
            default:
                yield null;
        };
    }
}
