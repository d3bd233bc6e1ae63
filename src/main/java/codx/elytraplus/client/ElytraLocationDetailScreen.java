/*
 * Shows one saved location with a name edit box and estimate rows for distance, rockets and
 * durability, measured from the player's current position and recomputed on every drawExtras call.
 * The edited name is written back to the FlyLocation, and the config saved, by saveName. saveName
 * runs both from the screen's save hook and from the Go button. Go then hands the location's
 * coordinates to FlightAssist.startFlyTo and closes the screen. The location is kept by reference,
 * so a rename changes the same object the caller passed in.
 */
package codx.elytraplus.client;

import codx.codxlib.api.ui.CodxConfigScreen;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.FlyLocation;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Per-location detail screen: a rename field, estimate rows for the flight and a "Go" button.
 */
public class ElytraLocationDetailScreen extends CodxConfigScreen {

    private static final int ACCENT = 0xFF6FE3A3;

    private final FlyLocation loc;
    /**
     * Created only in addContents, so saveName depends on addContents having run first.
     */
    private EditBox nameBox;

    public ElytraLocationDetailScreen(Screen parent, FlyLocation loc) {
        super(parent, Component.translatable("screen.elytraplus.detail.title"), Component.translatable("screen.elytraplus.detail.subtitle"));
        this.loc = loc;
        setAccent(ACCENT);
    }

    @Override
    protected void addContents() {
        int w = 180;
        int h = 20;
        // Starts 20 left of centre, leaving room for the name label that drawExtras draws at width
        // / 2 - 100.
        int x = width / 2 - 20;
        int y = contentTop() + 16;

        nameBox = new EditBox(font, x, y, w, h, Component.literal("Name"));
        nameBox.setMaxLength(32);
        nameBox.setValue(loc.name);
        addRenderableWidget(nameBox);

        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.detail.go"),
                b -> go()).bounds(width / 2 - 90, contentBottom() - 28, 180, h).build());
    }

    private void go() {
        // Saving first means startFlyTo receives the edited name rather than the previous one.
        saveName();
        FlightAssist.startFlyTo(loc.name, loc.x, loc.y, loc.z);
        // Setting the screen to null closes every screen rather than returning to the parent, so
        // the flight starts with the world view.
        minecraft.setScreen(null);
    }

    private void saveName() {
        String n = nameBox.getValue().trim();
        // Blank or whitespace-only input falls back to "Location", so this screen never stores an
        // empty name.
        loc.name = n.isEmpty() ? "Location" : n;
        ElytraPlusMod.CONFIG.save();
    }

    @Override
    protected void onSave() {
        saveName();
    }

    @Override
    protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int labelX = width / 2 - 100;
        graphics.text(font, Component.translatable("screen.elytraplus.detail.name"), labelX, contentTop() + 22, 0xFFFFFFFF, true);

        // With no player these stay 0, so the estimates are measured from 0, 0, 0.
        double px = 0;
        double py = 0;
        double pz = 0;
        if (minecraft != null && minecraft.player != null) {
            px = minecraft.player.getX();
            py = minecraft.player.getY();
            pz = minecraft.player.getZ();
        }
        // Horizontal and vertical parts stay separate because FlightEstimate.rockets takes them
        // apart, while durability uses the full 3D distance. Example: 300 east, 400 north and no
        // height change gives horiz 500 and dist 500.
        double horiz = Math.hypot(loc.x - px, loc.z - pz);
        double dist = Math.sqrt(horiz * horiz + (loc.y - py) * (loc.y - py));
        int rockets = FlightEstimate.rockets(horiz, loc.y - py);
        int dur = FlightEstimate.durability(dist);
        // 432 = durability of one elytra
        double elytras = dur / 432.0;

        // The rows start 52 below the content top, under the name row, and step down 14 each.
        int y = contentTop() + 52;
        int gap = 14;
        line(graphics, labelX, y, "screen.elytraplus.detail.coords",
                String.format("%.0f, %.0f, %.0f", loc.x, loc.y, loc.z));
        y += gap;
        line(graphics, labelX, y, "screen.elytraplus.detail.distance", String.format("%.0f blocks", dist));
        y += gap;
        line(graphics, labelX, y, "screen.elytraplus.detail.rockets", "~" + rockets);
        y += gap;
        line(graphics, labelX, y, "screen.elytraplus.detail.durability",
                "~" + dur + "  (" + String.format("%.2f", elytras) + " elytras)");
    }

    private void line(GuiGraphicsExtractor graphics, int x, int y, String key, String value) {
        graphics.text(font, Component.translatable(key), x, y, 0xFFBFBFBF, true);
        // Values sit in a column 110 to the right of their labels.
        graphics.text(font, Component.literal(value), x + 110, y, ACCENT, true);
    }

    @Override
    protected Component headerTag() {
        return Component.translatable("screen.elytraplus.detail.tag");
    }
}
