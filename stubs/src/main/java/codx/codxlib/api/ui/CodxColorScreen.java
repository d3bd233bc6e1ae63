// Replacement for the codxlib colour picker: alpha, red, green and blue sliders over an ARGB colour, written
// through the setter when Done is pressed; Escape leaves it unchanged.
package codx.codxlib.api.ui;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CodxColorScreen extends Screen {
    private static final String[] CHANNELS = {"Alpha", "Red", "Green", "Blue"};
    private final Screen parent;
    private final IntConsumer set;
    private int color;

    public CodxColorScreen(Screen parent, Component title, IntSupplier get, IntConsumer set) {
        super(title);
        this.parent = parent;
        this.set = set;
        this.color = get.getAsInt();
    }

    @Override
    protected void init() {
        for (int i = 0; i < CHANNELS.length; i++) {
            int shift = 24 - i * 8;
            addRenderableWidget(CodxWidgets.intSlider(width / 2 - 100, 40 + i * 24, 200, 20, Component.literal(CHANNELS[i]),
                    0, 255, () -> color >>> shift & 0xFF, v -> color = color & ~(0xFF << shift) | v << shift));
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> {
            set.accept(color);
            minecraft.setScreen(parent);
        }).bounds(width / 2 - 50, height - 26, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, 10, 8, 0xFFFFFFFF, true);
        graphics.fill(width / 2 - 20, 140, width / 2 + 20, 160, color);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
