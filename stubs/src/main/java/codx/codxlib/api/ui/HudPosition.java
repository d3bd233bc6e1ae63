// Replacement for the codxlib HUD position: an anchor plus an offset, stored in a mod's config.
package codx.codxlib.api.ui;

public class HudPosition {
    public HudAnchor anchor;
    public int offsetX;
    public int offsetY;

    public HudPosition(HudAnchor anchor, int offsetX, int offsetY) {
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** The element's left x on a screen of that width. */
    public int x(int screenWidth, int elementWidth) {
        return (anchor == HudAnchor.BOTTOM_CENTER ? screenWidth / 2 - elementWidth / 2 : 0) + offsetX;
    }

    /** The element's top y on a screen of that height. */
    public int y(int screenHeight, int elementHeight) {
        return (anchor == HudAnchor.BOTTOM_CENTER ? screenHeight - elementHeight : 0) + offsetY;
    }
}
