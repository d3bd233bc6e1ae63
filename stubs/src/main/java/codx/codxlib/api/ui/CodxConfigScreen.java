// Replacement for the codxlib settings screen: a header (title, subtitle, accent, tag), a content area filled
// by addContents on every init, and a Done button; Done and Escape both save and return to the parent.
package codx.codxlib.api.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class CodxConfigScreen extends Screen {
    protected final Screen parent;
    private final Component subtitle;
    private int accent = 0xFFFFFFFF;

    protected CodxConfigScreen(Screen parent, Component title, Component subtitle) {
        super(title);
        this.parent = parent;
        this.subtitle = subtitle;
    }

    public void setAccent(int argb) {
        accent = argb;
    }

    public int accent() {
        return accent;
    }

    public int contentTop() {
        return 36;
    }

    public int contentBottom() {
        return height - 32;
    }

    @Override
    protected final void init() {
        addContents();
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 - 50, height - 26, 100, 20).build());
    }

    protected abstract void addContents();

    protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    protected Component headerTag() {
        return null;
    }

    protected void onSave() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, contentTop() - 4, 0xC0101010);
        graphics.fill(0, contentTop() - 5, width, contentTop() - 4, accent);
        graphics.text(font, title, 10, 8, accent, true);
        graphics.text(font, subtitle, 10, 20, 0xFFBFBFBF, false);
        Component tag = headerTag();
        if (tag != null) {
            graphics.text(font, tag, width - 10 - font.width(tag), 8, accent, true);
        }
        drawExtras(graphics, mouseX, mouseY, partialTick);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        onSave();
        minecraft.setScreen(parent);
    }
}
