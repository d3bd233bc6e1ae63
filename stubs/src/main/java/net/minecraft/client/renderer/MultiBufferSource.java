// Stand-in for Minecraft's buffer source: vertices are collected per render type and counted as drawn quads
// when the batch ends.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<int[]>> pending = new HashMap<>();
        /** Quads drawn per render type, and the colour (ARGB) of every vertex drawn. */
        public final Map<RenderType, Integer> drawnQuads = new HashMap<>();
        public final List<Integer> drawnColors = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<int[]> vertices = pending.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.add(new int[] {0xFFFFFFFF});
                    return this;
                }

                @Override
                public VertexConsumer setColor(int r, int g, int b, int a) {
                    vertices.get(vertices.size() - 1)[0] = a << 24 | r << 16 | g << 8 | b;
                    return this;
                }
            };
        }

        public void endBatch(RenderType type) {
            List<int[]> vertices = pending.remove(type);
            if (vertices != null) {
                drawnQuads.merge(type, vertices.size() / 4, Integer::sum);
                vertices.forEach(v -> drawnColors.add(v[0]));
            }
        }
    }
}
