// Stand-in for Minecraft's GUI draw list: renders nothing, keeps a readable record of what was drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    public final List<Drawn> drawn = new ArrayList<>();

    /** One draw call: its kind, text or id, box and colour. */
    public record Drawn(String kind, String what, int x0, int y0, int x1, int y1, int color) {
    }

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        drawn.add(new Drawn("fill", "", x0, y0, x1, y1, argb));
    }

    public void outline(int x, int y, int w, int h, int argb) {
        drawn.add(new Drawn("outline", "", x, y, x + w, y + h, argb));
    }

    /**
     * The shadow flag is ignored and only the text's box is recorded, 6 pixels per character wide
     * and 9 high, while Minecraft draws a drop shadow when the flag is set.
     */
    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
        String s = text.getString();
        drawn.add(new Drawn("text", s, x, y, x + font.width(s), y + font.lineHeight, argb));
    }

    public void centeredText(Font font, Component text, int centerX, int y, int argb) {
        text(font, text, centerX - font.width(text) / 2, y, argb, true);
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", stack.toString(), x, y, x + 16, y + 16, -1));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {
        drawn.add(new Drawn("sprite", sprite.toString(), x, y, x + w, y + h, -1));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
            int texW, int texH, int argb) {
        drawn.add(new Drawn("blit", texture.toString(), x, y, x + w, y + h, argb));
    }

    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation,
            Quaternionf cameraOverride, int x0, int y0, int x1, int y1) {
        drawn.add(new Drawn("entity", state.getClass().getSimpleName(), x0, y0, x1, y1, -1));
    }

    /** The texts drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::what).toList();
    }
}
