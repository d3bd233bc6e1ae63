/*
 * Declares the mod's five key mappings in the gameplay category, each created with no key bound.
 * all() returns them together in a new array for code that needs every mapping at once.
 */
package codx.elytraplus.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/** All ElytraPlus keybinds, unbound by default. */
public final class ElytraPlusKeys {

    /**
     * The key code from InputConstants.UNKNOWN leaves each mapping without a default key.
     */
    private static final int UNBOUND = InputConstants.UNKNOWN.getValue();
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.GAMEPLAY;

    public static final KeyMapping TAKEOFF = new KeyMapping("key.elytraplus.takeoff", UNBOUND, CATEGORY);
    public static final KeyMapping BOOST = new KeyMapping("key.elytraplus.boost", UNBOUND, CATEGORY);
    public static final KeyMapping QUICK_SWAP = new KeyMapping("key.elytraplus.quickSwap", UNBOUND, CATEGORY);
    public static final KeyMapping PITCH_LOCK = new KeyMapping("key.elytraplus.pitchLock", UNBOUND, CATEGORY);
    public static final KeyMapping AUTO_LEVEL = new KeyMapping("key.elytraplus.autoLevel", UNBOUND, CATEGORY);

    private ElytraPlusKeys() {
    }

    /**
     * A new array is built on each call, so changes to the returned array do not affect later
     * calls.
     */
    public static KeyMapping[] all() {
        return new KeyMapping[]{TAKEOFF, BOOST, QUICK_SWAP, PITCH_LOCK, AUTO_LEVEL};
    }
}
