/*
 * Drives the mod's settings screens the way a player would, with the command, clicks, drags, keys
 * and typing. Each test then checks the live config, the JSON file in config/elytraplus.json and
 * what the frame draws. keep closes any screen and snapshots the config as JSON before each test,
 * and restore writes that snapshot back, so no test's edits reach the next. The helpers open the
 * main screen through the elytraplus command and read the saved file back from disk. They also
 * switch operator status and retype the screen's text boxes, which are found among the screen's
 * children.
 */
package codx.elytraplus;

import static org.junit.jupiter.api.Assertions.*;

import codx.codxlib.api.ui.CodxColorScreen;
import codx.codxlib.api.ui.HudPositionEditorScreen;
import codx.elytraplus.client.*;
import codx.elytraplus.config.*;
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
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings screens: main, slot and HUD position, trails, assist, admin, locations and estimator (/elytraplus is in StartTest). */
class SettingsScreensTest {
    private static final Gson GSON = new Gson();
    /**
     * JSON of the config taken before the test; restore parses it back into a separate object.
     */
    private String kept;

    @BeforeEach
    void keep() {
        Game.MC.setScreen(null);
        // Serialising to a string gives an independent copy, so later edits to the live object,
        // including its lists, cannot reach the snapshot.
        kept = GSON.toJson(ElytraPlusMod.config());
    }

    @AfterEach
    void restore() throws Exception {
        Game.MC.setScreen(null);
        // Clears the slot elytra that the main-screen test puts in.
        ElytraSlots.set(Game.MC.player, ItemStack.EMPTY);
        // Values are copied onto the existing config instance instead of replacing it, so any
        // reference already taken from ElytraPlusMod.config() stays live; getFields sees only
        // public fields, so only those are restored.
        ElytraPlusConfig c = ElytraPlusMod.config(), old = GSON.fromJson(kept, ElytraPlusConfig.class);
        for (Field f : ElytraPlusConfig.class.getFields()) {
            f.set(c, f.get(old));
        }
        // Writes the restored values out, so the next test's saved() starts from the baseline
        // file.
        ElytraPlusMod.CONFIG.save();
    }

    /** Types /elytraplus, then clicks the buttons in turn. */
    private static void open(String... buttons) {
        Game.MC.sendCommand("elytraplus");
        // The command's screen only appears after a client tick.
        Game.MC.tick();
        for (String b : buttons) {
            Game.click(b);
        }
    }

    private static JsonObject saved() throws Exception {
        // Reads the file on every call, so assertions see what the screens actually saved and not
        // just the in-memory config.
        return JsonParser.parseString(Files.readString(Game.DIR.resolve("config/elytraplus.json"))).getAsJsonObject();
    }

    private static void setOp(boolean op) {
        Game.SERVER.getPlayerList().op(Game.PLAYER, op);
        // Two ticks let the operator change reach the client before a screen looks at it.
        Game.tick(2);
    }

    /** Clicks each labelled widget at its left end (a slider's minimum); its config key must be saved changed. */
    private static void assertEachSaves(String... labelsAndKeys) throws Exception {
        // Even entries are widget labels and odd entries their config keys; order matters, since a
        // click can reveal later rows, e.g. Takeoff boost is hidden until Easy takeoff has been
        // clicked.
        for (int i = 0; i < labelsAndKeys.length; i += 2) {
            JsonElement before = saved().get(labelsAndKeys[i + 1]);
            AbstractWidget w = Game.widget(labelsAndKeys[i]);
            // Clicking at the widget's left edge, one pixel below its top, toggles a button or
            // drags a slider to its minimum.
            Game.clickAt(w.getX(), w.getY() + 1);
            assertNotEquals(before, saved().get(labelsAndKeys[i + 1]), labelsAndKeys[i]);
        }
    }

    private static List<EditBox> boxes() {
        // Text boxes in the order the screen lists its children; retype's index n counts in this
        // order.
        return Game.MC.screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    /** Focuses the screen's n-th text box, clears it and types the text. */
    private static void retype(int n, String text) {
        EditBox box = boxes().get(n);
        // Clicking inside the box focuses it before any key goes to it.
        Game.clickAt(box.getX() + 2, box.getY() + 2);
        // Sends one backspace for each character the box holds before typing.
        for (int i = box.getValue().length(); i > 0; i--) {
            Game.key(InputConstants.KEY_BACKSPACE);
        }
        Game.type(text);
    }

    @Test
    void mainScreenSavesEachOptionAndDependentRowsFollow() throws Exception {
        open();
        assertTrue(Game.frame().texts().containsAll(List.of("v1.0.0", "No elytra in the slot")));
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        // An elytra has 432 durability, so 108 damage leaves 324, which is 75%.
        elytra.setDamageValue(108);
        ElytraSlots.set(Game.MC.player, elytra);
        assertTrue(Game.frame().texts().contains("Slot elytra durability: 75%"));
        // These rows stay hidden until the options they depend on are clicked below.
        assertFalse(Game.hasWidget("Set icon position") || Game.hasWidget("Takeoff boost")
                || Game.hasWidget("Set flight HUD position"));
        assertEachSaves("Auto-equip on pickup", "autoEquipOnPickup", "Glide from slot only", "slotOnlyGliding",
                "Show my slot elytra", "renderOwnElytra", "Show others' slot elytras", "renderOthersElytra",
                "Durability at the slot", "wearInSlot", "Durability on the hotbar", "wearOnHotbar",
                "Easy takeoff", "easyTakeoff", "Takeoff boost", "takeoffBoost", "Flight HUD", "flightHud");
        assertTrue(Game.hasWidget("Set icon position") && Game.hasWidget("Set flight HUD position"));
        // Turning Show durability off hides the durability rows again, the icon position button
        // among them.
        assertEachSaves("Show durability", "showWearPercent");
        assertFalse(Game.hasWidget("Durability at the slot") || Game.hasWidget("Set icon position"));
    }

    @Test
    void mainScreenButtonsOpenSubScreensAndReturn() {
        open();
        Screen main = Game.MC.screen;
        // Each pair is a button label and the screen class it must open.
        Object[][] buttons = {{"Set slot position", ElytraSlotPositionScreen.class}, {"Trails & speed lines", ElytraTrailsScreen.class}, {"Flight estimator", ElytraEstimatorScreen.class},
                {"Flight assists", ElytraAssistScreen.class}};
        for (Object[] b : buttons) {
            Game.click((String) b[0]);
            assertInstanceOf((Class<?>) b[1], Game.MC.screen);
            // Escape from each sub-screen must return to the very same main screen instance.
            Game.key(InputConstants.KEY_ESCAPE);
            assertSame(main, Game.MC.screen);
        }
        Game.key(InputConstants.KEY_ESCAPE);
        assertNull(Game.MC.screen);
    }

    @Test
    void slotPositionDragClampResetAndSaveOnLeaving() throws Exception {
        open("Set slot position");
        ElytraPlusConfig c = ElytraPlusMod.config();
        // Panel at (392, 187): the default slot sits at (373, 267).
        Game.drag(377, 270, 417, 280);
        assertEquals(List.of(21, 90), List.of(c.slotOffsetX, c.slotOffsetY));
        // Dragging far past the top left does not follow the mouse; the offset stops at the clamp
        // limit asserted below.
        Game.drag(417, 280, 0, 0);
        assertEquals(List.of(4 - 392, 36 + 4 - 187), List.of(c.slotOffsetX, c.slotOffsetY));
        // Reset puts the default offsets (-19, 80) back.
        Game.click("Reset");
        assertEquals(List.of(-19, 80), List.of(c.slotOffsetX, c.slotOffsetY));
        // The drag changes the live config while the file still holds -19: the position is only
        // saved on leaving.
        Game.drag(377, 270, 417, 280);
        assertEquals(-19, saved().get("slotOffsetX").getAsInt());
        Game.key(InputConstants.KEY_ESCAPE);
        assertEquals(21, saved().get("slotOffsetX").getAsInt());
        // A menu built after the change reads the new offset, so its slot 46 is the elytra slot at
        // (21, 90).
        Slot slot = new InventoryMenu(Game.MC.player.getInventory(), false, Game.MC.player).slots.get(46);
        assertInstanceOf(ElytraSlot.class, slot);
        assertEquals(List.of(21, 90), List.of(slot.x, slot.y));
    }

    @Test
    void hudEditorsMoveTheSavedPositions() throws Exception {
        // Both options must be on for the HUD editor buttons to be shown.
        ElytraPlusMod.config().wearOnHotbar = true;
        ElytraPlusMod.config().flightHud = true;
        // Bottom centre +103/-3 puts the 24x28 icon at (571, 509).
        open("Set icon position");
        assertInstanceOf(HudPositionEditorScreen.class, Game.MC.screen);
        // Dragging from inside the icon by (-100, -100) turns the offsets +103/-3 into +3/-103.
        Game.drag(577, 515, 477, 415);
        Game.key(InputConstants.KEY_ESCAPE);
        assertEquals("{\"anchor\":\"BOTTOM_CENTER\",\"offsetX\":3,\"offsetY\":-103}", saved().get("iconPosition").toString());
        Game.click("Set flight HUD position");
        // Moves the flight HUD by (50, 30); the saved offsets below are relative to the top-left
        // anchor.
        Game.drag(10, 10, 60, 40);
        Game.key(InputConstants.KEY_ESCAPE);
        assertEquals("{\"anchor\":\"TOP_LEFT\",\"offsetX\":56,\"offsetY\":36}", saved().get("flightHudPosition").toString());
    }

    @Test
    void assistOptionsSaveAndPolicyButtonNeedsCheats() throws Exception {
        open("Flight assists");
        // Rows hidden until the player is an operator or until the options they depend on are
        // clicked on.
        assertFalse(Game.hasWidget("Server policy") || Game.hasWidget("Climb angle") || Game.hasWidget("Alert sound"));
        assertEachSaves("Safe flight", "safeFlight", "Auto-Level", "autoLevel", "Climb angle", "autoLevelClimbAngle",
                "Cruise altitude", "flyCruiseAltitude", "Auto firework", "autoFirework",
                "Auto firework below speed", "autoFireworkSpeed", "Boost needs a firework", "boostRequiresFirework",
                "Elytra never breaks", "elytraNeverBreaks", "Flight time in tooltips", "flightTimeTooltip",
                "Pitch lock angle", "pitchLockAngle", "Low durability alert", "lowDurabilityAlert",
                "Alert at %", "alertThresholdPct", "Alert sound", "alertSound");
        // The Server policy button is only offered to an operator.
        setOp(true);
        try {
            // Single-player: the policy screen edits the config.
            open("Flight assists", "Server policy", "Allow Fly-To");
            assertFalse(saved().get("serverAllowFlyTo").getAsBoolean());
        } finally {
            setOp(false);
        }
    }

    @Test
    void remotePolicyScreenSendsFlagsAndShowsTheServersAnswer() throws Exception {
        setOp(true);
        // With no integrated server, the policy screen sends its flags to the server instead of
        // editing the config.
        Game.MC.integratedServer = false;
        try {
            open("Flight assists", "Server policy");
            // A server-side config change reaches the client as a flag set within two ticks;
            // 0b110111 has one bit clear, matching quick swap off.
            ElytraPlusMod.config().serverAllowQuickSwap = false;
            Game.tick(2);
            assertEquals(0b110111, AdminPolicy.clientFlags);
            assertTrue(Game.hasWidget("Allow quick swap: OFF"));
            // An operator's edit: the whole set goes, the server applies, saves and echoes it.
            Game.click("Allow Fly-To");
            Game.tick(2);
            // Toggling Fly-To clears one more bit, 0b110111 becoming 0b110101.
            assertEquals(0b110101, AdminPolicy.clientFlags);
            assertFalse(saved().get("serverAllowFlyTo").getAsBoolean() || saved().get("serverAllowQuickSwap").getAsBoolean());
            // Not an operator: refused, and the unchanged policy comes back.
            setOp(false);
            // The button flips at once on the client, before any answer from the server.
            Game.click("Allow safe flight");
            assertTrue(Game.hasWidget("Allow safe flight: OFF"));
            // After two ticks the refusal arrives with the unchanged policy, so safe flight stays
            // on and the label returns to ON.
            Game.tick(2);
            assertTrue(ElytraPlusMod.config().serverAllowSafeFlight);
            assertTrue(Game.hasWidget("Allow safe flight: ON"));
        } finally {
            // Restores the local-server state and resets the cached flags to -1 for the tests that
            // follow.
            Game.MC.integratedServer = true;
            AdminPolicy.clientFlags = -1;
            setOp(false);
        }
    }

    @Test
    void estimatorShowsValuesForTypedDistance() {
        open("Flight estimator");
        assertTrue(Game.frame().texts().containsAll(List.of("125 blocks", "7° down", "28 b/s", "~36", "~36  (0.08 elytras)")));
        // Box 0 holds the distance; retyping it updates every estimate.
        retype(0, "2400");
        assertTrue(Game.frame().texts().containsAll(List.of("300 blocks", "~85", "~86  (0.20 elytras)")));
        // Appending x makes the text 2400x, which is not a number, and the values shown change to
        // those asserted.
        Game.type("x");
        assertTrue(Game.frame().texts().containsAll(List.of("20 blocks", "~2", "~0  (0.00 elytras)")));
    }

    @Test
    void trailsScreenSavesEachOptionAndPicksColours() throws Exception {
        open("Trails & speed lines");
        // Speed line rows are hidden until Speed lines is clicked on.
        assertFalse(Game.hasWidget("Speed line length"));
        assertEachSaves("Trails", "trailsEnabled", "Style", "trailStyle", "Preset", "trailPreset",
                "Trail length", "trailLength", "Trail density", "trailDensity", "Trail thickness", "trailThickness",
                "Speed lines", "speedLines", "Speed line length", "speedLineLength",
                "Speed line amount", "speedLineAmount", "Speed line lifetime", "speedLineLifetime",
                "Custom trail colour", "trailCustomColor");
        // Once Custom trail colour is on, the Preset row disappears.
        assertFalse(Game.hasWidget("Preset"));
        GuiGraphicsExtractor g = Game.frame();
        assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("entity")));
        // The preview must draw a fill whose colour, ignoring alpha, is 0x55FFFF.
        assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == 0x55FFFF));
        Screen trails = Game.MC.screen;
        // Each pair is a colour button, labelled with its ARGB value, and the channel to drag to
        // zero: red 0 turns 0xFF55FFFF into 0xFF00FFFF, and blue 0 turns 0xFFFFFFFF into
        // 0xFFFFFF00.
        for (String[] pick : new String[][] {{"#FF55FFFF", "Red"}, {"#FFFFFFFF", "Blue"}}) {
            Game.click(pick[0]);
            assertInstanceOf(CodxColorScreen.class, Game.MC.screen);
            AbstractWidget channel = Game.widget(pick[1]);
            Game.clickAt(channel.getX(), channel.getY() + 5);
            // Done must return to the same trails screen, checked after the loop.
            Game.click("Done");
        }
        assertSame(trails, Game.MC.screen);
        assertEquals(0xFF00FFFF, saved().get("trailColor").getAsInt());
        assertEquals(0xFFFFFF00, saved().get("speedLineColor").getAsInt());
        // The rainbow ribbon preview scrolls its colours with the clock.
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        // Set directly in the config so that a rainbow ribbon preview is drawn.
        cfg.trailsEnabled = true;
        cfg.trailStyle = TrailStyle.RIBBON;
        cfg.trailCustomColor = false;
        cfg.trailPreset = TrailPreset.RAINBOW;
        // Colours sampled 100 ms apart, ignoring alpha, must differ.
        List<Integer> before = Game.frame().drawn.stream().map(d -> d.color() & 0xFFFFFF).toList();
        Thread.sleep(100);
        assertNotEquals(before, Game.frame().drawn.stream().map(d -> d.color() & 0xFFFFFF).toList());
    }

    private static int[] mid(Drawn d) {
        // Integer centre of a drawn rectangle, used as a point to click or drag.
        return new int[] {(d.x0() + d.x1()) / 2, (d.y0() + d.y1()) / 2};
    }

    @Test
    void emittersAreAddedDeletedResetSelectedAndDragged() throws Exception {
        // Add appends a third emitter, attached to BODY, and saves at once.
        open("Trails & speed lines", "Add");
        List<EmitterPoint> em = ElytraPlusMod.config().trailEmitters;
        assertEquals(AttachPart.BODY, em.get(2).part);
        assertTrue(Game.frame().texts().contains("Body"));
        assertEquals(3, saved().getAsJsonArray("trailEmitters").size());
        // Delete removes one emitter again, leaving two.
        Game.click("Delete");
        assertEquals(2, em.size());
        // The anchor dots, in AttachPart order, and the two wing-tip handles, as drawn.
        List<Drawn> drawn = Game.frame().drawn;
        // Anchor dots and wing-tip handles are told apart only by their exact ARGB colour.
        List<int[]> dots = drawn.stream().filter(d -> d.color() == 0x60FFFFFF).map(SettingsScreensTest::mid).toList();
        List<int[]> handles = drawn.stream().filter(d -> d.color() == 0xFFFFD040).map(SettingsScreensTest::mid).toList();
        // Dropping the first handle on the first dot reattaches emitter 0 to HEAD.
        Game.drag(handles.get(0)[0], handles.get(0)[1], dots.get(0)[0], dots.get(0)[1]);
        assertEquals("HEAD", saved().getAsJsonArray("trailEmitters").get(0).getAsJsonObject().get("part").getAsString());
        // Selecting the second handle and then clicking a dot moves it without dragging; the third
        // dot is LEFT_ARM.
        Game.clickAt(handles.get(1)[0], handles.get(1)[1]);
        Game.clickAt(dots.get(2)[0], dots.get(2)[1]);
        assertEquals(AttachPart.LEFT_ARM, em.get(1).part);
        // Reset restores the two wing-tip emitters.
        Game.click("Reset");
        assertEquals(List.of(AttachPart.LEFT_WING_TIP, AttachPart.RIGHT_WING_TIP), em.stream().map(e -> e.part).toList());
    }

    @Test
    void locationsPageRemoveAndAddCurrentPosition() throws Exception {
        // Cleared so the list starts empty whatever the config held.
        ElytraPlusMod.config().savedLocations.clear();
        open("Flight assists", "Fly locations");
        assertTrue(Game.frame().texts().contains("No saved locations"));
        // Five entries make two pages, since the first page ends at Location 4.
        for (int i = 0; i < 5; i++) {
            Game.click("Add current position");
        }
        assertEquals(5, saved().getAsJsonArray("savedLocations").size());
        // The player stands at (0.5, 64, 0.5): whole blocks, one rocket away.
        assertTrue(Game.hasWidget("\u27a4 Location 4  (1, 64, 1)  ~1R"));
        assertFalse(Game.hasWidget("Location 5"));
        // The next-page button shows Location 5 alone on page two.
        Game.click("\u25b6");
        assertTrue(Game.hasWidget("Location 5") && !Game.hasWidget("Location 1"));
        Game.click("\u25c0");
        assertTrue(Game.hasWidget("Location 1"));
        Game.click("\u25b6");
        // Deleting the only entry on page two returns to page one, and with four entries no
        // next-page button remains.
        Game.click("\u2715");
        assertTrue(Game.hasWidget("Location 1") && !Game.hasWidget("\u25b6"));
        // The first delete button removes Location 1, so Location 2 now leads and three entries
        // are saved.
        Game.click("\u2715");
        assertEquals("Location 2", ElytraPlusMod.config().savedLocations.get(0).name);
        assertEquals(3, saved().getAsJsonArray("savedLocations").size());
    }

    @Test
    void addLocationValidatesCoordinatesAndNamesBlankLocation() throws Exception {
        ElytraPlusMod.config().savedLocations.clear();
        open("Flight assists", "Fly locations", "Add coordinates");
        // The boxes are prefilled with a default name and the player's block coordinates.
        assertEquals(List.of("Location 1", "1", "64", "1"), boxes().stream().map(EditBox::getValue).toList());
        // 12x is not a number: Save keeps the screen open and writes nothing.
        retype(1, "12x");
        Game.click("Save");
        assertInstanceOf(ElytraAddLocationScreen.class, Game.MC.screen);
        assertEquals(0, saved().getAsJsonArray("savedLocations").size());
        retype(1, "-250");
        // A name of only spaces is saved as Location.
        retype(0, "  ");
        Game.click("Save");
        assertInstanceOf(ElytraLocationsScreen.class, Game.MC.screen);
        FlyLocation loc = ElytraPlusMod.config().savedLocations.get(0);
        assertEquals(List.of("Location", -250.0, 64.0), List.of(loc.name, loc.x, loc.y));
        assertEquals(1, saved().getAsJsonArray("savedLocations").size());
    }

    @Test
    void locationDetailRenamesAndGoStartsFlyTo() throws Exception {
        List<FlyLocation> locations = ElytraPlusMod.config().savedLocations;
        locations.clear();
        // At the player's feet, so a running Fly-To arrives at once.
        locations.add(new FlyLocation("Spawn", 1, 64, 1));
        open("Flight assists", "Fly locations", "Spawn");
        assertInstanceOf(ElytraLocationDetailScreen.class, Game.MC.screen);
        assertTrue(Game.frame().texts().contains("1, 64, 1"));
        // The rename is saved when the screen is left with Escape.
        retype(0, "Home");
        Game.key(InputConstants.KEY_ESCAPE);
        assertEquals("Home", saved().getAsJsonArray("savedLocations").get(0).getAsJsonObject().get("name").getAsString());
        // The list button now carries the new name.
        Game.click("Home");
        // Go closes every screen, so it is pressed without Game.click's release.
        AbstractWidget go = Game.widget("Go");
        // Only the press is sent, with no release.
        Game.MC.screen.mouseClicked(new MouseButtonEvent(go.getX() + 1, go.getY() + 1, 0), false);
        assertNull(Game.MC.screen);
        assertTrue(FlightAssist.isFlyToActive());
        assertEquals("Home", FlightAssist.flyToName());
    }
}
