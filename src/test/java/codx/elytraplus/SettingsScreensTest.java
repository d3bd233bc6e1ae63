package codx.elytraplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.codxlib.api.ui.CodxColorScreen;
import codx.codxlib.api.ui.HudPositionEditorScreen;
import codx.elytraplus.client.ElytraAdminScreen;
import codx.elytraplus.client.ElytraAssistScreen;
import codx.elytraplus.client.ElytraEstimatorScreen;
import codx.elytraplus.client.ElytraPlusScreen;
import codx.elytraplus.client.ElytraSlotPositionScreen;
import codx.elytraplus.client.ElytraTrailsScreen;
import codx.elytraplus.config.AttachPart;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.EmitterPoint;
import codx.elytraplus.network.AdminPolicy;
import codx.elytraplus.slot.ElytraSlot;
import codx.elytraplus.slot.ElytraSlots;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J17 policy screen, J20 main screen, J21 slot position, J22 HUD editors, J29 trails, J31 assists, J35 estimator. */
class SettingsScreensTest {
    private static final Gson GSON = new Gson();
    private String kept;

    @BeforeEach
    void keep() {
        Game.MC.setScreen(null);
        kept = GSON.toJson(ElytraPlusMod.config());
    }

    @AfterEach
    void restore() throws Exception {
        Game.MC.setScreen(null);
        ElytraPlusConfig c = ElytraPlusMod.config(), old = GSON.fromJson(kept, ElytraPlusConfig.class);
        for (Field f : ElytraPlusConfig.class.getFields()) {
            f.set(c, f.get(old));
        }
        ElytraPlusMod.CONFIG.save();
    }

    private static void openMain() {
        Game.MC.sendCommand("elytraplus");
        Game.MC.tick();
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(Game.DIR.resolve("config/elytraplus.json"))).getAsJsonObject();
    }

    private static void setOp(boolean op) {
        Game.SERVER.getPlayerList().op(Game.PLAYER, op);
        Game.tick(2);
    }

    @Test
    void mainScreenTogglesSaveAndDependentRowsFollow() throws Exception {
        openMain();
        assertTrue(Game.frame().texts().contains("v1.0.0"));
        Game.click("Auto-equip on pickup");
        assertFalse(ElytraPlusMod.config().autoEquipOnPickup);
        assertEquals("false", saved().get("autoEquipOnPickup").toString());

        assertTrue(Game.hasWidget("Durability at the slot"));
        assertFalse(Game.hasWidget("Set icon position"));
        Game.click("Durability on the hotbar");
        assertTrue(Game.hasWidget("Set icon position"));
        Game.click("Show durability");
        assertFalse(Game.hasWidget("Durability at the slot"));
        assertFalse(Game.hasWidget("Set icon position"));

        assertFalse(Game.hasWidget("Takeoff boost"));
        Game.click("Easy takeoff");
        AbstractWidget boost = Game.widget("Takeoff boost: 0.6");
        Game.clickAt(boost.getX() + boost.getWidth() - 1, boost.getY() + 5);
        assertEquals(1.5, ElytraPlusMod.config().takeoffBoost);
        assertEquals("1.5", saved().get("takeoffBoost").toString());
        Game.click("Flight HUD");
        assertTrue(Game.hasWidget("Set flight HUD position"));
    }

    @Test
    void mainScreenButtonsOpenSubScreensAndReturn() {
        ElytraPlusMod.config().wearOnHotbar = true;
        ElytraPlusMod.config().flightHud = true;
        openMain();
        Screen main = Game.MC.screen;
        Object[][] buttons = {{"Set slot position", ElytraSlotPositionScreen.class},
                {"Set icon position", HudPositionEditorScreen.class}, {"Set flight HUD position", HudPositionEditorScreen.class},
                {"Trails & speed lines", ElytraTrailsScreen.class}, {"Flight estimator", ElytraEstimatorScreen.class},
                {"Flight assists", ElytraAssistScreen.class}};
        for (Object[] b : buttons) {
            Game.click((String) b[0]);
            assertInstanceOf((Class<?>) b[1], Game.MC.screen);
            Game.key(InputConstants.KEY_ESCAPE);
            assertSame(main, Game.MC.screen);
        }
        Game.key(InputConstants.KEY_ESCAPE);
        assertNull(Game.MC.screen);
    }

    @Test
    void footerShowsSlotGliderDurabilityOrNoElytra() {
        openMain();
        assertTrue(Game.frame().texts().contains("No elytra in the slot"));
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(108);
        ElytraSlots.set(Game.MC.player, elytra);
        try {
            assertTrue(Game.frame().texts().contains("Slot elytra durability: 75%"));
        } finally {
            ElytraSlots.set(Game.MC.player, ItemStack.EMPTY);
        }
    }

    @Test
    void slotPositionDragClampResetAndSaveOnLeaving() throws Exception {
        openMain();
        Game.click("Set slot position");
        // Panel at (125, 37): the default slot sits at (106, 117).
        Game.drag(110, 120, 150, 130);
        assertEquals(21, ElytraPlusMod.config().slotOffsetX);
        assertEquals(90, ElytraPlusMod.config().slotOffsetY);
        Game.drag(150, 130, 0, 0);
        assertEquals(4 - 125, ElytraPlusMod.config().slotOffsetX);
        assertEquals(36 + 4 - 37, ElytraPlusMod.config().slotOffsetY);
        Game.click("Reset");
        assertEquals(-19, ElytraPlusMod.config().slotOffsetX);
        Game.drag(110, 120, 150, 130);
        assertEquals("-19", saved().get("slotOffsetX").toString());
        Game.key(InputConstants.KEY_ESCAPE);
        assertEquals("21", saved().get("slotOffsetX").toString());
        List<Slot> slots = new InventoryMenu(Game.MC.player.getInventory(), false, Game.MC.player).slots;
        Slot slot = slots.get(46);
        assertInstanceOf(ElytraSlot.class, slot);
        assertEquals(21, slot.x);
        assertEquals(90, slot.y);
    }

    @Test
    void hudEditorsMoveTheSavedPositions() throws Exception {
        ElytraPlusMod.config().wearOnHotbar = true;
        ElytraPlusMod.config().flightHud = true;
        openMain();
        Game.click("Set icon position");
        // Bottom centre +103/-3 puts the 24x28 icon at (304, 209).
        Game.drag(310, 215, 210, 115);
        Game.key(InputConstants.KEY_ESCAPE);
        assertEquals(3, ElytraPlusMod.config().iconPosition.offsetX);
        assertEquals(-103, ElytraPlusMod.config().iconPosition.offsetY);
        assertEquals("{\"anchor\":\"BOTTOM_CENTER\",\"offsetX\":3,\"offsetY\":-103}", saved().get("iconPosition").toString());
        Game.click("Set flight HUD position");
        Game.drag(10, 10, 60, 40);
        Game.key(InputConstants.KEY_ESCAPE);
        assertEquals("{\"anchor\":\"TOP_LEFT\",\"offsetX\":56,\"offsetY\":36}", saved().get("flightHudPosition").toString());
    }

    @Test
    void assistOptionsSaveAndPolicyButtonNeedsCheats() throws Exception {
        openMain();
        Game.click("Flight assists");
        assertFalse(Game.hasWidget("Server policy"));
        Game.click("Safe flight");
        assertEquals("true", saved().get("safeFlight").toString());
        Game.click("Auto-Level");
        assertTrue(Game.hasWidget("Climb angle") && Game.hasWidget("Cruise altitude"));
        Game.click("Low durability alert");
        AbstractWidget pct = Game.widget("Alert at %");
        Game.clickAt(pct.getX(), pct.getY() + 5);
        assertEquals("5", saved().get("alertThresholdPct").toString());
        setOp(true);
        try {
            Game.MC.setScreen(new ElytraAssistScreen(null));
            assertTrue(Game.hasWidget("Server policy"));
        } finally {
            setOp(false);
        }
    }

    @Test
    void singlePlayerPolicyScreenEditsTheConfig() throws Exception {
        setOp(true);
        try {
            Game.MC.setScreen(new ElytraAssistScreen(null));
            Game.click("Server policy");
            Game.click("Allow Fly-To");
            assertFalse(ElytraPlusMod.config().serverAllowFlyTo);
            assertEquals("false", saved().get("serverAllowFlyTo").toString());
        } finally {
            setOp(false);
        }
    }

    @Test
    void remotePolicyScreenSendsFlagsAndShowsTheServersAnswer() throws Exception {
        setOp(true);
        Game.MC.integratedServer = false;
        try {
            Game.MC.setScreen(new ElytraAssistScreen(null));
            Game.click("Server policy");
            assertInstanceOf(ElytraAdminScreen.class, Game.MC.screen);
            ElytraPlusMod.config().serverAllowQuickSwap = false;
            Game.tick(2);
            assertEquals(0b110111, AdminPolicy.clientFlags);
            assertTrue(Game.hasWidget("Allow quick swap: OFF"));
            // An operator's edit: the whole set goes, the server applies, saves and echoes it.
            Game.click("Allow Fly-To");
            Game.tick(2);
            assertFalse(ElytraPlusMod.config().serverAllowFlyTo);
            assertFalse(ElytraPlusMod.config().serverAllowQuickSwap);
            assertEquals("false", saved().get("serverAllowFlyTo").toString());
            assertEquals(0b110101, AdminPolicy.clientFlags);
            // Not an operator: refused, and the unchanged policy comes back.
            setOp(false);
            Game.click("Allow safe flight");
            assertTrue(Game.hasWidget("Allow safe flight: OFF"));
            Game.tick(2);
            assertTrue(ElytraPlusMod.config().serverAllowSafeFlight);
            assertTrue(Game.hasWidget("Allow safe flight: ON"));
        } finally {
            Game.MC.integratedServer = true;
            AdminPolicy.clientFlags = -1;
            setOp(false);
        }
    }

    @Test
    void estimatorShowsValuesForTypedDistance() {
        openMain();
        Game.click("Flight estimator");
        assertTrue(Game.frame().texts().containsAll(List.of("125 blocks", "7° down", "28 b/s", "~36", "~36  (0.08 elytras)")));
        Game.click("1000");
        for (int i = 0; i < 4; i++) {
            Game.key(InputConstants.KEY_BACKSPACE);
        }
        Game.type("2400");
        assertTrue(Game.frame().texts().containsAll(List.of("300 blocks", "~85", "~86  (0.20 elytras)")));
        Game.type("x");
        assertTrue(Game.frame().texts().containsAll(List.of("20 blocks", "~2", "~0  (0.00 elytras)")));
    }

    private static void openTrails() {
        openMain();
        Game.click("Trails & speed lines");
    }

    @Test
    void trailsScreenSavesEachOption() throws Exception {
        openTrails();
        String[][] rows = {{"Trails", "trailsEnabled"}, {"Style", "trailStyle"}, {"Preset", "trailPreset"},
                {"Trail length", "trailLength"}, {"Trail density", "trailDensity"}, {"Trail thickness", "trailThickness"},
                {"Speed lines", "speedLines"}, {"Speed line length", "speedLineLength"},
                {"Speed line amount", "speedLineAmount"}, {"Speed line lifetime", "speedLineLifetime"},
                {"Custom trail colour", "trailCustomColor"}};
        for (String[] row : rows) {
            JsonElement before = saved().get(row[1]);
            Game.click(row[0]);
            assertNotEquals(before, saved().get(row[1]), row[0]);
        }
        assertFalse(Game.hasWidget("Preset"));
        assertTrue(Game.hasWidget("#FF55FFFF"));
        GuiGraphicsExtractor g = Game.frame();
        assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("entity")));
        assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == 0x55FFFF));
    }

    @Test
    void colourPickersWriteTheirColours() throws Exception {
        ElytraPlusMod.config().trailCustomColor = true;
        ElytraPlusMod.config().speedLines = true;
        openTrails();
        Screen trails = Game.MC.screen;
        pickZero("#FF55FFFF", "Red");
        assertSame(trails, Game.MC.screen);
        assertEquals(0xFF00FFFF, saved().get("trailColor").getAsInt());
        pickZero("#FFFFFFFF", "Blue");
        assertEquals(0xFFFFFF00, saved().get("speedLineColor").getAsInt());
    }

    private static void pickZero(String button, String channel) {
        Game.click(button);
        assertInstanceOf(CodxColorScreen.class, Game.MC.screen);
        AbstractWidget slider = Game.widget(channel);
        Game.clickAt(slider.getX(), slider.getY() + 5);
        Game.click("Done");
    }

    @Test
    void emittersAreAddedDeletedResetSelectedAndDragged() throws Exception {
        openTrails();
        List<EmitterPoint> em = ElytraPlusMod.config().trailEmitters;
        Game.click("Add");
        assertEquals(AttachPart.BODY, em.get(2).part);
        assertTrue(Game.frame().texts().contains("Body"));
        assertEquals(3, saved().getAsJsonArray("trailEmitters").size());
        Game.click("Delete");
        assertEquals(2, em.size());
        // The anchor dots, in AttachPart order, and the two wing-tip handles, as drawn.
        List<Drawn> drawn = Game.frame().drawn;
        List<Drawn> dots = drawn.stream().filter(d -> d.color() == 0x60FFFFFF).toList();
        List<Drawn> handles = drawn.stream().filter(d -> d.color() == 0xFFFFD040).toList();
        Game.drag(midX(handles.get(0)), midY(handles.get(0)), midX(dots.get(0)), midY(dots.get(0)));
        assertEquals(AttachPart.HEAD, em.get(0).part);
        assertEquals("HEAD", saved().getAsJsonArray("trailEmitters").get(0).getAsJsonObject().get("part").getAsString());
        Game.clickAt(midX(handles.get(1)), midY(handles.get(1)));
        Game.clickAt(midX(dots.get(2)), midY(dots.get(2)));
        assertEquals(AttachPart.LEFT_ARM, em.get(1).part);
        Game.click("Reset");
        assertEquals(List.of(AttachPart.LEFT_WING_TIP, AttachPart.RIGHT_WING_TIP), em.stream().map(e -> e.part).toList());
    }

    private static int midX(Drawn d) {
        return (d.x0() + d.x1()) / 2;
    }

    private static int midY(Drawn d) {
        return (d.y0() + d.y1()) / 2;
    }
}
