// Stand-in for Minecraft's entity render state.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public int lightCoords;
    public List<Object> shadowPieces = new ArrayList<>();
    public int outlineColor;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
}
