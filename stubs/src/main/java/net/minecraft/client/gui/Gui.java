// Stand-in for Minecraft's in-game HUD (the vanilla HUD draws nothing here).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Gui {
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
    }
}
