// Replacement for the codxlib HUD anchor: the screen corner or edge a HUD position is measured from.
package codx.codxlib.api.ui;

public enum HudAnchor {
    TOP_LEFT,
    BOTTOM_CENTER
}
