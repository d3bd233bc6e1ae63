/*
 * Lays out the main settings as two centred columns. The left column holds slot, render and wear
 * options. The right holds takeoff and flight HUD options plus links to the trails, estimator and
 * assist screens. Each widget reads and writes ElytraPlusConfig directly and saves after every
 * change. Toggles that show or hide dependent rows (showWearPercent, wearOnHotbar, easyTakeoff,
 * flightHud) also call rebuildWidgets, so addContents reruns and those rows appear or disappear.
 * drawExtras adds a footer with the worn elytra's durability percent when wear display is on.
 */
package codx.elytraplus.client;

import codx.codxlib.api.CodxLib;
import codx.codxlib.api.ui.CodxConfigScreen;
import codx.codxlib.api.ui.CodxWidgets;
import codx.codxlib.api.ui.HudPositionEditorScreen;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Main config screen: all options in two columns. */
public class ElytraPlusScreen extends CodxConfigScreen {

    private static final int ACCENT = 0xFF6FE3A3;

    private static final int COL_W = 165;
    private static final int COL_GAP = 16;
    private static final int H = 20;
    private static final int GAP = 4;

    public ElytraPlusScreen(Screen parent) {
        super(parent, Component.translatable("screen.elytraplus.title"), Component.translatable("screen.elytraplus.subtitle"));
        setAccent(ACCENT);
    }

    @Override
    protected void addContents() {
        ElytraPlusConfig c = ElytraPlusMod.config();

        // total = 165 * 2 + 16 = 346. leftX centres that block, and rightX sits 181 to its right.
        int total = COL_W * 2 + COL_GAP;
        int leftX = (width - total) / 2;
        int rightX = leftX + COL_W + COL_GAP;
        int top = contentTop() + 14;
        // Each column has its own y cursor, so the two stack independently and can end at
        // different heights.
        int yL = top;
        int yR = top;

        addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H,
                Component.translatable("option.elytraplus.autoEquipOnPickup"),
                () -> c.autoEquipOnPickup, v -> {c.autoEquipOnPickup = v; ElytraPlusMod.CONFIG.save();}));
        yL += H + GAP;

        addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H,
                Component.translatable("option.elytraplus.slotOnlyGliding"),
                () -> c.slotOnlyGliding, v -> {
                    c.slotOnlyGliding = v;
                    ElytraPlusMod.CONFIG.save();
                }));
        yL += H + GAP;

        addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H,
                Component.translatable("option.elytraplus.renderOwnElytra"),
                () -> c.renderOwnElytra, v -> {c.renderOwnElytra = v; ElytraPlusMod.CONFIG.save();}));
        yL += H + GAP;

        addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H,
                Component.translatable("option.elytraplus.renderOthersElytra"),
                () -> c.renderOthersElytra, v -> {c.renderOthersElytra = v; ElytraPlusMod.CONFIG.save();}));
        yL += H + GAP;

        addRenderableWidget(Button.builder(Component.translatable("option.elytraplus.setSlotPosition"),
                b -> minecraft.setScreen(new ElytraSlotPositionScreen(this))).bounds(leftX, yL, COL_W, H).build());
        yL += H + GAP;

        addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H,
                Component.translatable("option.elytraplus.showWearPercent"),
                () -> c.showWearPercent, v -> {c.showWearPercent = v; ElytraPlusMod.CONFIG.save(); rebuildWidgets();}));
        yL += H + GAP;
        if (c.showWearPercent) {
            addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H,
                    Component.translatable("option.elytraplus.wearInSlot"),
                    () -> c.wearInSlot, v -> {c.wearInSlot = v; ElytraPlusMod.CONFIG.save();}));
            yL += H + GAP;
            addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H,
                    Component.translatable("option.elytraplus.wearOnHotbar"),
                    () -> c.wearOnHotbar, v -> {c.wearOnHotbar = v; ElytraPlusMod.CONFIG.save(); rebuildWidgets();}));
            yL += H + GAP;
            // The icon-position button is the last left-column row, so yL is not advanced after
            // it. Its preview draws previewElytra(), so the editor has an icon even with no elytra
            // worn.
            if (c.wearOnHotbar) {
                addRenderableWidget(Button.builder(Component.translatable("option.elytraplus.setIconPosition"),
                        b -> minecraft.setScreen(new HudPositionEditorScreen(this,
                                Component.translatable("option.elytraplus.setIconPosition"), ElytraWear.HUD_WIDTH, ElytraWear.HUD_HEIGHT, c.iconPosition,
                                (g, ix, iy) -> ElytraWear.renderHud(g, font, previewElytra(), ix, iy),
                                pos -> ElytraPlusMod.CONFIG.save()))).bounds(leftX, yL, COL_W, H).build());
            }
        }

        addRenderableWidget(CodxWidgets.toggle(rightX, yR, COL_W, H,
                Component.translatable("option.elytraplus.easyTakeoff"),
                () -> c.easyTakeoff, v -> {c.easyTakeoff = v; ElytraPlusMod.CONFIG.save(); rebuildWidgets();}));
        yR += H + GAP;
        if (c.easyTakeoff) {
            // Boost is limited by the slider to 0.2..1.5, shown with one decimal.
            addRenderableWidget(CodxWidgets.doubleSlider(rightX, yR, COL_W, H,
                    Component.translatable("option.elytraplus.takeoffBoost"), 0.2, 1.5, 1,
                    () -> c.takeoffBoost, v -> {c.takeoffBoost = v; ElytraPlusMod.CONFIG.save();}));
            yR += H + GAP;
        }

        addRenderableWidget(CodxWidgets.toggle(rightX, yR, COL_W, H,
                Component.translatable("option.elytraplus.flightHud"),
                () -> c.flightHud, v -> {c.flightHud = v; ElytraPlusMod.CONFIG.save(); rebuildWidgets();}));
        yR += H + GAP;
        // In this position editor the flight HUD preview is drawn only when a player exists, since
        // renderFlightHud reads the player.
        if (c.flightHud) {
            addRenderableWidget(Button.builder(Component.translatable("option.elytraplus.setFlightHudPosition"),
                    b -> minecraft.setScreen(new HudPositionEditorScreen(this,
                            Component.translatable("option.elytraplus.setFlightHudPosition"), ElytraWear.FLIGHT_HUD_WIDTH, ElytraWear.FLIGHT_HUD_HEIGHT, c.flightHudPosition,
                            (g, ix, iy) -> {
                                if (minecraft != null && minecraft.player != null) {
                                    ElytraWear.renderFlightHud(g, font, minecraft.player, c.pitchLockAngle, ix, iy);
                                }
                            },
                            pos -> ElytraPlusMod.CONFIG.save()))).bounds(rightX, yR, COL_W, H).build());
            yR += H + GAP;
        }

        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.trails.open"),
                b -> minecraft.setScreen(new ElytraTrailsScreen(this))).bounds(rightX, yR, COL_W, H).build());
        yR += H + GAP;

        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.estimator.open"),
                b -> minecraft.setScreen(new ElytraEstimatorScreen(this))).bounds(rightX, yR, COL_W, H).build());
        yR += H + GAP;

        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.assist.open"),
                b -> minecraft.setScreen(new ElytraAssistScreen(this))).bounds(rightX, yR, COL_W, H).build());
    }

    /**
     * Returns the stack in the player's elytra slot, or a new elytra stack when that slot is empty
     * or there is no player, so HUD previews always have an item to draw.
     */
    private ItemStack previewElytra() {
        ItemStack worn = minecraft != null && minecraft.player != null
                ? ElytraSlots.get(minecraft.player) : ItemStack.EMPTY;
        return worn.isEmpty() ? new ItemStack(Items.ELYTRA) : worn;
    }

    @Override
    protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The footer is skipped when wear display is off or there is no player to read from.
        if (!ElytraPlusMod.config().showWearPercent || minecraft == null || minecraft.player == null) {
            return;
        }
        ItemStack elytra = ElytraSlots.get(minecraft.player);
        Component line;
        if (elytra.isEmpty()) {
            line = Component.translatable("screen.elytraplus.noElytra").withStyle(s -> s.withColor(0xFF9A9A9A));
        } else {
            // The percent from ElytraWear also picks the text colour through ElytraWear.color.
            int pct = ElytraWear.percent(elytra);
            line = Component.translatable("screen.elytraplus.durability", pct)
                    .withStyle(s -> s.withColor(ElytraWear.color(pct)));
        }
        graphics.centeredText(font, line, width / 2, contentBottom() - 12, 0xFFFFFFFF);
    }

    @Override
    protected Component headerTag() {
        // The header tag shows the version that CodxLib reports for "elytraplus".
        return Component.literal("v" + CodxLib.version("elytraplus"));
    }
}
