/*
 * Chooses which trail visuals to draw; BOTH answers true to both particles() and ribbon(), so
 * callers test each visual on its own.
 */
package codx.elytraplus.config;

import java.util.Locale;

/** Which trail visuals to draw. */
public enum TrailStyle {
    PARTICLES,
    RIBBON,
    BOTH;

    public boolean particles() {
        return this == PARTICLES || this == BOTH;
    }

    public boolean ribbon() {
        return this == RIBBON || this == BOTH;
    }

    public String translationKey() {
        return "option.elytraplus.trailStyle." + name().toLowerCase(Locale.ROOT);
    }
}
