// Replacement for the codxlib colour button: a swatch of the current colour that runs its action when clicked.
package codx.codxlib.api.ui;

import java.util.function.Consumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class CodxColorButton extends AbstractWidget {
    private final IntSupplier argb;
    private final Consumer<CodxColorButton> onPress;

    public CodxColorButton(int x, int y, int w, int h, IntSupplier argb, Consumer<CodxColorButton> onPress) {
        super(x, y, w, h, Component.literal(""));
        this.argb = argb;
        this.onPress = onPress;
    }

    @Override
    public Component getMessage() {
        return Component.literal(String.format("#%08X", argb.getAsInt()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.fill(getX() + width - height, getY() + 2, getX() + width - 2, getY() + height - 2, argb.getAsInt());
    }

    @Override
    public void onClick(MouseButtonEvent event) {
        onPress.accept(this);
    }
}
