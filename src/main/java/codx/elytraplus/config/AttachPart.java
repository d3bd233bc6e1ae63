package codx.elytraplus.config;

import java.util.Locale;

/**
 * A body part a particle emitter can be attached to.
 */
public enum AttachPart {
    HEAD,
    BODY,
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG,
    /** The wing where it joins the body. */
    LEFT_WING_BASE,
    RIGHT_WING_BASE,
    /** The wing tip, used for the default emitters. */
    LEFT_WING_TIP,
    RIGHT_WING_TIP;

    /**
     * Key is the lowercased constant name, e.g. anchor.elytraplus.left_wing_tip, so renaming a
     * constant changes its key.
     */
    public String translationKey() {
        return "anchor.elytraplus." + name().toLowerCase(Locale.ROOT);
    }
}
