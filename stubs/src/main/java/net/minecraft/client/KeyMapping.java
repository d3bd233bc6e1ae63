// Stand-in for Minecraft's key mapping: a named key that can be pressed, and whose clicks are consumed.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = keyCode;
    }

    public String getName() {
        return name;
    }

    public boolean isUnbound() {
        return defaultKey == -1;
    }

    /** A press counts one click. */
    public void setDown(boolean down) {
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(String id) {
        public static final Category GAMEPLAY = new Category("gameplay");
    }
}
