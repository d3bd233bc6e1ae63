/*
 * Exercises the elytra slot's drawing, hover and settings button on the survival and creative
 * inventory screens through the shared Game client. Each test starts with no screen open, the slot
 * offset at (-30, 20) and a worn glider in the client player's slot. It then opens a screen,
 * renders one frame and checks what was drawn at positions worked out from the panel corner plus
 * that offset. Afterwards the offsets, the slot position, the slot item and the creative flag go
 * back to the defaults that other test classes expect.
 */
package codx.elytraplus;

import static org.junit.jupiter.api.Assertions.*;

import codx.elytraplus.client.ElytraPlusScreen;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlots;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The survival and creative inventory screens. */
class InventoryScreensTest {
    /**
     * Label text of the settings button; Game.widget and Game.click find the button by this
     * substring among the visible widgets.
     */
    private static final String SETTINGS = "\u2699";

    @BeforeEach
    void placeSlotAndGlider() {
        // Closing any screen first means each test's own setScreen opens its screen fresh, with
        // the offsets set below.
        Game.MC.setScreen(null);
        ElytraPlusConfig c = ElytraPlusMod.config();
        c.slotOffsetX = -30;
        c.slotOffsetY = 20;
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        // Damage 108 leaves 324 of the glider's 432 uses, which is the 75% label that the well
        // assertion looks for.
        elytra.setDamageValue(108);
        ElytraSlots.set(Game.MC.player, elytra);
    }

    @AfterEach
    void restore() {
        Game.MC.setScreen(null);
        ElytraPlusMod.config().slotOffsetX = -19;
        ElytraPlusMod.config().slotOffsetY = 80;
        // Writing the config alone does not move a slot already placed in the inventory menu, so
        // the slot is put back at the default offset directly.
        ElytraSlots.positionSlot(Game.MC.player.inventoryMenu, -19, 80);
        ElytraSlots.set(Game.MC.player, ItemStack.EMPTY);
        Game.MC.player.creative = false;
    }

    /** The 18x18 well and the wear label drawn for a slot at screen (sx, sy). */
    private static void assertWellAndLabel(GuiGraphicsExtractor g, int sx, int sy) {
        // The well spans one pixel past the 16x16 slot on each side: for a slot at (362, 207) it
        // fills (361, 206) to (379, 224), and the label starts at (361, 193).
        assertTrue(g.drawn.contains(new Drawn("fill", "", sx - 1, sy - 1, sx + 17, sy + 17, 0xFF373737)));
        assertTrue(g.drawn.stream().anyMatch(d -> d.what().equals("75%") && d.x0() == sx - 1 && d.y0() == sy - 14));
    }

    private static Slot elytraSlot(AbstractContainerScreen<?> screen) {
        // Picks the menu slot backed by the client player's elytra container, whatever wrapper the
        // screen put around it.
        return screen.getMenu().slots.stream().filter(s -> s.container == ElytraSlots.container(Game.MC.player)).findFirst().orElseThrow();
    }

    @Test
    void survivalInventoryDrawsTabAndOpensSettings() {
        InventoryScreen screen = new InventoryScreen(Game.MC.player);
        Game.MC.setScreen(screen);
        // Panel at (392, 187): the slot sits at (362, 207).
        GuiGraphicsExtractor g = Game.frame();
        // The tab background sits four pixels around the slot: (358, 203) to (382, 227) for the
        // slot at (362, 207).
        assertTrue(g.drawn.contains(new Drawn("fill", "", 358, 203, 382, 227, 0xFFC6C6C6)));
        assertWellAndLabel(g, 362, 207);
        AbstractWidget button = Game.widget(SETTINGS);
        // The button is one pixel left of the slot and 22 pixels below it: (362 - 1, 207 + 22).
        assertEquals(List.of(361, 229), List.of(button.getX(), button.getY()));
        Game.click(SETTINGS);
        assertInstanceOf(ElytraPlusScreen.class, Game.MC.screen);
        // Escape on the settings screen returns to the same inventory screen object, not a new
        // one.
        Game.key(InputConstants.KEY_ESCAPE);
        assertSame(screen, Game.MC.screen);
    }

    @Test
    void elytraSlotWinsHoverAndIsNotOutside() {
        InventoryScreen screen = new InventoryScreen(Game.MC.player);
        Game.MC.setScreen(screen);
        // (367, 210) falls inside the slot at (362, 207) to (378, 223), while (327, 210) lies left
        // of both the slot and the panel, so the second click counts as outside.
        Game.clickAt(367, 210);
        assertSame(elytraSlot(screen), screen.clickedSlot);
        assertFalse(screen.clickedOutside);
        Game.clickAt(327, 210);
        assertTrue(screen.clickedOutside);
        // Over the first main-inventory slot, the elytra slot is the one hovered.
        ElytraPlusMod.config().slotOffsetX = 8;
        ElytraPlusMod.config().slotOffsetY = 84;
        // Setting the screen again applies the new offset; the slot then sits at (400, 271), on
        // top of the first main-inventory slot, and the click at (402, 273) hits both.
        Game.MC.setScreen(screen);
        Game.clickAt(392 + 10, 187 + 86);
        assertSame(elytraSlot(screen), screen.clickedSlot);
    }

    @Test
    void creativeInventoryPlacesSlotAndButtonOnlyOnInventoryTab() {
        Game.MC.player.creative = true;
        CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(Game.MC.player);
        Game.MC.setScreen(screen);
        try {
            // Until the inventory tab is chosen, the creative screen shows no settings button.
            assertFalse(Game.hasWidget(SETTINGS));
            screen.selectTab(CreativeModeInventoryScreen.INVENTORY);
            GuiGraphicsExtractor g = Game.frame();
            assertTrue(Game.hasWidget(SETTINGS));
            Slot slot = elytraSlot(screen);
            assertInstanceOf(CreativeModeInventoryScreen.SlotWrapper.class, slot);
            // In creative, the wrapped slot's own x and y equal the raw config offset.
            assertEquals(List.of(-30, 20), List.of(slot.x, slot.y));
            // Panel at (382, 202): the slot sits at (352, 222).
            assertWellAndLabel(g, 352, 222);
            assertEquals(351, Game.widget(SETTINGS).getX());
            screen.selectTab(CreativeModeInventoryScreen.BUILDING_BLOCKS);
            Game.frame();
            assertFalse(Game.hasWidget(SETTINGS));
        } finally {
            // Returning to the building blocks tab, even after a failed assertion, leaves the
            // creative screen on a tab without the elytra slot.
            screen.selectTab(CreativeModeInventoryScreen.BUILDING_BLOCKS);
        }
    }
}
