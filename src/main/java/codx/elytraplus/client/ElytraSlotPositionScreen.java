/*
 * Lets the user drag a 16px slot marker over a drawn mock of the 176x166 survival inventory, and
 * stores its position in the config as slotOffsetX/slotOffsetY, measured from the panel's top-left
 * corner. addContents centres the panel and adds a reset button, and drawExtras repaints the
 * panel, the highlight box and the slot from the current offsets. mouseClicked starts a drag when
 * a left press lands in the 24px box around the slot, mouseDragged rewrites the offsets while the
 * drag lasts, and mouseReleased ends it. The config is written to disk only in onSave.
 */
package codx.elytraplus.client;

import codx.codxlib.api.ui.CodxConfigScreen;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.slot.ElytraSlot;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Drag the extra-slot indicator on a mock player inventory to reposition it. The offset is stored in the config,
 * relative to the inventory panel.
 */
public class ElytraSlotPositionScreen extends CodxConfigScreen {

    private static final int ACCENT = 0xFF6FE3A3;
    /** Standard 176x166 player survival inventory size. */
    private static final int PANEL_W = 176;

    private static final int PANEL_H = 166;
    private static final Identifier EMPTY_ELYTRA_SLOT =
            Identifier.fromNamespaceAndPath("elytraplus", "container/slot/elytra");

    /**
     * Top-left corner of the mock panel in screen pixels, set in addContents from the screen size;
     * every slot position is these plus a panel-relative offset.
     */
    private int panelX;
    private int panelY;
    /**
     * True from a left press on the slot box until the left release; while true, the highlight is
     * brighter.
     */
    private boolean dragging;
    /**
     * Pointer minus slot origin at the press, so the slot keeps its place under the pointer: a
     * press at (130, 90) on a slot at (120, 80) stores (10, 10), and dragging to (200, 150) puts
     * the slot at (190, 140).
     */
    private int grabDX;
    private int grabDY;

    public ElytraSlotPositionScreen(Screen parent) {
        super(parent, Component.translatable("screen.elytraplus.slotpos.title"),
                Component.translatable("screen.elytraplus.slotpos.subtitle"));
        setAccent(ACCENT);
    }

    @Override
    protected void addContents() {
        // Integer division centres the panel, e.g. width 427 gives (427 - 176) / 2 = 125.
        panelX = (width - PANEL_W) / 2;
        panelY = (height - PANEL_H) / 2;
        ElytraPlusConfig c = ElytraPlusMod.config();
        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.slotpos.reset"),
                b -> {
                    // Only the in-memory config changes here; nothing reaches disk until onSave.
                    c.slotOffsetX = ElytraSlot.SLOT_X;
                    c.slotOffsetY = ElytraSlot.SLOT_Y;
                }).bounds(width / 2 - 100, height - 50, 200, 20).build());
    }

    @Override
    protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        drawMockPanel(graphics);
        ElytraPlusConfig c = ElytraPlusMod.config();
        int sx = panelX + c.slotOffsetX;
        int sy = panelY + c.slotOffsetY;
        // Highlight the draggable extra slot.
        graphics.fill(sx - 4, sy - 4, sx + 20, sy + 20, dragging ? 0x40FFFFFF : 0x18FFFFFF);
        graphics.outline(sx - 4, sy - 4, 24, 24, accent());
        drawSlot(graphics, sx, sy);
    }

    /**
     * Draw a real inventory-style slot frame at slot-origin (x, y): a 1px light/dark bevel and the standard dark
     * recessed floor, so the drag target reads exactly like a vanilla inventory slot.
     */
    private void drawSlot(GuiGraphicsExtractor graphics, int sx, int sy) {
        int rx0 = sx - 1;
        int ry0 = sy - 1;
        int rx1 = sx + 17;
        int ry1 = sy + 17;
        // Later fills paint over earlier ones: the dark 18x18 fill is left as a 1px top and left
        // edge, and the white fill as a 1px bottom and right edge around the grey floor.
        graphics.fill(rx0, ry0, rx1, ry1, 0xFF373737); // border
        graphics.fill(rx0 + 1, ry0 + 1, rx1, ry1, 0xFFFFFFFF); // top/left highlight
        graphics.fill(rx0 + 1, ry0 + 1, rx1 - 1, ry1 - 1, 0xFF8B8B8B); // recessed slot floor
        // Shows the player's actual extra-slot item; with no player or an empty stack, the
        // empty-slot sprite is drawn instead.
        ItemStack elytra = minecraft != null && minecraft.player != null ? ElytraSlots.get(minecraft.player) : ItemStack.EMPTY;
        if (elytra.isEmpty()) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, EMPTY_ELYTRA_SLOT, sx, sy, 16, 16);
        } else {
            graphics.item(elytra, sx, sy);
        }
    }

    /** A faithful mock of the standard survival inventory so the user can see where the slot would land. */
    private void drawMockPanel(GuiGraphicsExtractor graphics) {
        int x0 = panelX;
        int y0 = panelY;
        int x1 = panelX + PANEL_W;
        int y1 = panelY + PANEL_H;
        // Light grey body with white top and left edges and dark right and bottom edges.
        graphics.fill(x0, y0, x1, y1, 0xFFC6C6C6);
        graphics.fill(x0, y0, x1, y0 + 1, 0xFFFFFFFF);
        graphics.fill(x0, y0, x0 + 1, y1, 0xFFFFFFFF);
        graphics.fill(x1 - 1, y0, x1, y1, 0xFF555555);
        graphics.fill(x0, y1 - 1, x1, y1, 0xFF555555);
        // Armor, offhand, 2x2 crafting grid and result, 27 main and 9 hotbar slots.
        for (int i = 0; i < 4; i++) {
            mockSlot(graphics, 8, 8 + i * 18);
        }
        mockSlot(graphics, 77, 62);
        mockSlot(graphics, 98, 18);
        mockSlot(graphics, 116, 18);
        mockSlot(graphics, 98, 36);
        mockSlot(graphics, 116, 36);
        mockSlot(graphics, 154, 28);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                mockSlot(graphics, 8 + col * 18, 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            mockSlot(graphics, 8 + col * 18, 142);
        }
    }

    /**
     * Takes the panel-relative corner of the 18x18 frame, whereas drawSlot takes the screen-space
     * origin of the 16px item area.
     */
    private void mockSlot(GuiGraphicsExtractor graphics, int rx, int ry) {
        int sx = panelX + rx;
        int sy = panelY + ry;
        // Recessed slot with a thin bevel, matching vanilla inventory slots.
        graphics.fill(sx, sy, sx + 18, sy + 18, 0xFF373737);
        graphics.fill(sx + 1, sy + 1, sx + 18, sy + 18, 0xFFFFFFFF);
        graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8B8B8B);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        ElytraPlusConfig c = ElytraPlusMod.config();
        int sx = panelX + c.slotOffsetX;
        int sy = panelY + c.slotOffsetY;
        // Half-open ranges on both axes give the same 24x24 box as the highlight.
        if (event.button() == 0 && event.x() >= sx - 4 && event.x() < sx + 20 && event.y() >= sy - 4 && event.y() < sy + 20) {
            dragging = true;
            grabDX = (int) Math.round(event.x()) - sx;
            grabDY = (int) Math.round(event.y()) - sy;
            return true;
        }
        // Presses outside the box fall through, so the reset button still receives its clicks.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            ElytraPlusConfig c = ElytraPlusMod.config();
            // Clamp to keep the slot on screen, within the content area.
            int sx = clamp((int) Math.round(event.x()) - grabDX, 4, width - 20);
            int sy = clamp((int) Math.round(event.y()) - grabDY, contentTop() + 4, contentBottom() - 20);
            c.slotOffsetX = sx - panelX;
            c.slotOffsetY = sy - panelY;
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Only the left button ends a drag; any other release is passed on.
        if (dragging && event.button() == 0) {
            dragging = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    protected void onSave() {
        ElytraPlusMod.CONFIG.save();
    }

    /**
     * If lo exceeds hi, lo is returned, because max is applied last.
     */
    private static int clamp(int value, int lo, int hi) {
        return Math.max(lo, Math.min(hi, value));
    }
}
