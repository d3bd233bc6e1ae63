// Stand-in for Minecraft's render types (the one the mod draws with).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.client.renderer.RenderType;

public final class RenderTypes {
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");

    private RenderTypes() {
    }

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }
}
