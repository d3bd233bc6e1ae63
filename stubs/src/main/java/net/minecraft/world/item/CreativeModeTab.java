// Stand-in for Minecraft's creative inventory tab.
package net.minecraft.world.item;

public class CreativeModeTab {
    private final Type type;

    /**
     * Keeps only the tab type.
     */
    public CreativeModeTab(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        CATEGORY, INVENTORY, HOTBAR, SEARCH
    }
}
