// Replacement for the codxlib HUD position editor: the preview is dragged to move the position in place;
// Done or Escape hands the position to onSave and returns to the parent.
package codx.codxlib.api.ui;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class HudPositionEditorScreen extends Screen {
    private final Screen parent;
    private final int previewW;
    private final int previewH;
    private final HudPosition pos;
    private final Preview preview;
    private final Consumer<HudPosition> onSave;
    private boolean dragging;
    private int grabX;
    private int grabY;

    @FunctionalInterface
    public interface Preview {
        void draw(GuiGraphicsExtractor graphics, int x, int y);
    }

    public HudPositionEditorScreen(Screen parent, Component title, int previewW, int previewH, HudPosition pos,
            Preview preview, Consumer<HudPosition> onSave) {
        super(title);
        this.parent = parent;
        this.previewW = previewW;
        this.previewH = previewH;
        this.pos = pos;
        this.preview = preview;
        this.onSave = onSave;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 - 50, height - 26, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, 10, 8, 0xFFFFFFFF, true);
        int x = pos.x(width, previewW);
        int y = pos.y(height, previewH);
        graphics.outline(x - 1, y - 1, previewW + 2, previewH + 2, dragging ? 0xFFFFFFFF : 0xFF808080);
        preview.draw(graphics, x, y);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        int x = pos.x(width, previewW);
        int y = pos.y(height, previewH);
        if (event.x() >= x && event.x() < x + previewW && event.y() >= y && event.y() < y + previewH) {
            dragging = true;
            grabX = (int) event.x() - x;
            grabY = (int) event.y() - y;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!dragging) {
            return super.mouseDragged(event, dragX, dragY);
        }
        pos.offsetX += (int) event.x() - grabX - pos.x(width, previewW);
        pos.offsetY += (int) event.y() - grabY - pos.y(height, previewH);
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public void onClose() {
        onSave.accept(pos);
        minecraft.setScreen(parent);
    }
}
