/*
 * Lists the config's savedLocations four per page. Each row opens ElytraLocationDetailScreen for
 * its entry, and a small side button deletes that entry. Below the list come buttons that add the
 * current position or typed coordinates, the cruise and climb sliders, the three avoid toggles,
 * the reroute alarm toggle and an estimator link. Every control writes the shared config and calls
 * CONFIG.save(). Deleting, adding and turning pages also call rebuildWidgets, which reruns
 * addContents so the rows are laid out again from the current list and page.
 */
package codx.elytraplus.client;

import codx.codxlib.api.ui.CodxConfigScreen;
import codx.codxlib.api.ui.CodxWidgets;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.FlyLocation;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** Lists saved fly locations, add/open/remove each, plus the Cruise / Avoid / Alarm options. */
public class ElytraLocationsScreen extends CodxConfigScreen {

    private static final int ACCENT = 0xFF6FE3A3;
    private static final int PAGE_SIZE = 4;

    /**
     * Zero-based page index; it survives rebuildWidgets and is clamped at the start of each
     * addContents.
     */
    private int page;

    public ElytraLocationsScreen(Screen parent) {
        super(parent, Component.translatable("screen.elytraplus.locations.title"), Component.translatable("screen.elytraplus.locations.subtitle"));
        setAccent(ACCENT);
    }

    @Override
    protected void addContents() {
        ElytraPlusConfig c = ElytraPlusMod.config();
        List<FlyLocation> locations = c.savedLocations;

        int rowW = 260;
        int h = 20;
        int gap = 4;
        int x = (width - rowW) / 2;
        int y = contentTop() + 14;

        // Ceiling division with a floor of one page. Example: 9 locations give (9 + 3) / 4 = 3
        // pages, and 0 locations give max(1, 0) = 1.
        int pages = Math.max(1, (locations.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // The clamp keeps the page valid after deletions. Example: removing the only entry on page
        // 2 (9 locations down to 8) leaves 2 pages, so page 2 becomes 1.
        page = Math.max(0, Math.min(page, pages - 1));
        int start = page * PAGE_SIZE;
        int end = Math.min(locations.size(), start + PAGE_SIZE);
        // With no rows, one row height is skipped so the empty-list message that drawExtras draws
        // near the top does not overlap the buttons below.
        if (locations.isEmpty()) {
            y += h + gap;
        }

        for (int i = start; i < end; i++) {
            FlyLocation loc = locations.get(i);
            String coords = String.format("%.0f, %.0f, %.0f", loc.x, loc.y, loc.z);
            String label = "\u27a4 " + loc.name + "  (" + coords + ")";
            // The rocket estimate suffix is added only when a player exists to measure from.
            if (minecraft != null && minecraft.player != null) {
                LocalPlayer p = minecraft.player;
                double horiz = Math.hypot(loc.x - p.getX(), loc.z - p.getZ());
                label = label + "  ~" + FlightEstimate.rockets(horiz, loc.y - p.getY()) + "R";
            }
            addRenderableWidget(Button.builder(Component.literal(label),
                    b -> minecraft.setScreen(new ElytraLocationDetailScreen(this, loc))).bounds(x, y, rowW - 24, h).build());
            // Captures the absolute index into savedLocations, not the position on the page. The
            // index stays correct because every removal is followed by a rebuild that recreates
            // all delete buttons.
            int index = i;
            addRenderableWidget(Button.builder(Component.literal("\u2715"), b -> {
                locations.remove(index);
                ElytraPlusMod.CONFIG.save();
                rebuildWidgets();
            }).bounds(x + rowW - 22, y, 22, h).build());
            y += h + gap;
        }

        if (pages > 1) {
            // Page arrows appear only with more than one page. Their lambdas use this build's page
            // count, which is recomputed on every rebuild.
            addRenderableWidget(Button.builder(Component.literal("◀"), b -> {
                if (page > 0) {
                    page--;
                    rebuildWidgets();
                }
            }).bounds(x, y, 40, h).build());
            addRenderableWidget(Button.builder(Component.literal("▶"), b -> {
                if (page < pages - 1) {
                    page++;
                    rebuildWidgets();
                }
            }).bounds(x + rowW - 40, y, 40, h).build());
            y += h + gap;
        }

        // (260 - 4) / 2 = 128, so two half-width buttons plus the gap fill the 260-wide row.
        int halfW = (rowW - gap) / 2;
        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.locations.addCurrent"),
                b -> addCurrent()).bounds(x, y, halfW, h).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.locations.addCoords"),
                b -> minecraft.setScreen(new ElytraAddLocationScreen(this))).bounds(x + halfW + gap, y, halfW, h).build());
        y += h + gap;

        // Cruise altitude is limited by the slider to 80..320.
        addRenderableWidget(CodxWidgets.intSlider(x, y, halfW, h,
                Component.translatable("option.elytraplus.flyCruiseAltitude"), 80, 320,
                () -> c.flyCruiseAltitude, v -> {c.flyCruiseAltitude = v; ElytraPlusMod.CONFIG.save();}));
        addRenderableWidget(CodxWidgets.doubleSlider(x + halfW + gap, y, halfW, h,
                Component.translatable("option.elytraplus.autoLevelClimbAngle"), 10.0, 90.0, 0,
                () -> c.autoLevelClimbAngle, v -> {c.autoLevelClimbAngle = v; ElytraPlusMod.CONFIG.save();}));
        y += h + gap;

        // (260 - 8) / 3 = 84, so three toggles plus two gaps span the full 260.
        int thirdW = (rowW - 2 * gap) / 3;
        addRenderableWidget(CodxWidgets.toggle(x, y, thirdW, h,
                Component.translatable("option.elytraplus.flyAvoidWater"),
                () -> c.flyAvoidWater, v -> {c.flyAvoidWater = v; ElytraPlusMod.CONFIG.save();}));
        addRenderableWidget(CodxWidgets.toggle(x + thirdW + gap, y, thirdW, h,
                Component.translatable("option.elytraplus.flyAvoidLava"),
                () -> c.flyAvoidLava, v -> {c.flyAvoidLava = v; ElytraPlusMod.CONFIG.save();}));
        addRenderableWidget(CodxWidgets.toggle(x + 2 * (thirdW + gap), y, thirdW, h,
                Component.translatable("option.elytraplus.flyAvoidVoid"),
                () -> c.flyAvoidVoid, v -> {c.flyAvoidVoid = v; ElytraPlusMod.CONFIG.save();}));
        y += h + gap;

        addRenderableWidget(CodxWidgets.toggle(x, y, rowW, h,
                Component.translatable("option.elytraplus.flyRerouteAlarm"),
                () -> c.flyRerouteAlarm, v -> {c.flyRerouteAlarm = v; ElytraPlusMod.CONFIG.save();}));
        y += h + gap;

        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.estimator.open"),
                b -> minecraft.setScreen(new ElytraEstimatorScreen(this))).bounds(x, y, rowW, h).build());
    }

    /**
     * Does nothing without a player. The default name uses list size + 1, so the third entry
     * becomes "Location 3". Names can repeat after a deletion because the number comes from the
     * size, not a counter. Coordinates are rounded to whole blocks with Math.round.
     */
    private void addCurrent() {
        if (minecraft == null || minecraft.player == null) {
            return;
        }
        LocalPlayer p = minecraft.player;
        ElytraPlusConfig c = ElytraPlusMod.config();
        c.savedLocations.add(new FlyLocation("Location " + (c.savedLocations.size() + 1),
                Math.round(p.getX()), Math.round(p.getY()), Math.round(p.getZ())));
        ElytraPlusMod.CONFIG.save();
        rebuildWidgets();
    }

    @Override
    protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the empty-list message only when there are no locations, in the space that
        // addContents leaves for that case.
        if (ElytraPlusMod.config().savedLocations.isEmpty()) {
            graphics.centeredText(font, Component.translatable("screen.elytraplus.locations.empty")
                    .withStyle(s -> s.withColor(0xFF9A9A9A)), width / 2, contentTop() + 18, 0xFFFFFFFF);
        }
    }

    @Override
    protected Component headerTag() {
        return Component.translatable("screen.elytraplus.locations.tag");
    }
}
