/*
 * Lists the particle types a trail can spawn, each with a translation key; next() cycles through
 * them in declaration order.
 */
package codx.elytraplus.config;

import java.util.Locale;

/** Which particle type the trails spawn. */
public enum TrailPreset {
    END_ROD,
    CLOUD,
    FLAME,
    SOUL_FLAME,
    SNOWFLAKE,
    HEART,
    RAINBOW;

    public String translationKey() {
        return "option.elytraplus.trailPreset." + name().toLowerCase(Locale.ROOT);
    }

    public TrailPreset next() {
        TrailPreset[] vs = values();
        // Wraps around, so RAINBOW, the last, returns END_ROD.
        return vs[(ordinal() + 1) % vs.length];
    }
}
