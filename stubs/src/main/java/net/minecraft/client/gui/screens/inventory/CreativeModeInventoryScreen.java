// Stand-in for Minecraft's creative inventory: tabs, and on the inventory tab the player's slots wrapped at
// creative positions.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public static final CreativeModeTab BUILDING_BLOCKS = new CreativeModeTab(CreativeModeTab.Type.CATEGORY);
    public static final CreativeModeTab INVENTORY = new CreativeModeTab(CreativeModeTab.Type.INVENTORY);
    private static CreativeModeTab selectedTab = BUILDING_BLOCKS;
    private final Player player;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(), player.getInventory(), Component.literal("Creative"));
        this.player = player;
        imageWidth = 195;
        imageHeight = 136;
    }

    @Override
    protected void init() {
        super.init();
        selectTab(selectedTab);
    }

    /** On the inventory tab, every slot of the player's menu is wrapped, the armour and offhand at their creative places. */
    public void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        // On a category tab the menu is left with no slots here; the game puts back the item
        // picker's own grid and hotbar slots.
        menu.slots.clear();
        if (tab.getType() == CreativeModeTab.Type.INVENTORY) {
            // The game also adds a slot for destroying items after these wrappers; this stub adds
            // none.
            for (int i = 0; i < player.inventoryMenu.slots.size(); i++) {
                Slot slot = player.inventoryMenu.slots.get(i);
                int x;
                int y;
                if (i >= 5 && i < 9) {
                    x = 54 + (i - 5) / 2 * 54;
                    y = 6 + (i - 5) % 2 * 27;
                } else if (i == 45) {
                    x = 35;
                    y = 20;
                } else if (i >= 9) {
                    x = slot.x + 1;
                    y = slot.y - 30;
                } else {
                    x = -2000;
                    y = -2000;
                }
                menu.slots.add(new SlotWrapper(slot, i, x, y));
            }
        }
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }

    public static class ItemPickerMenu extends AbstractContainerMenu {
        public ItemPickerMenu() {
            super(null, 0);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }
    }

    /** A player slot shown at another place; it reads and writes the slot it wraps. */
    public static class SlotWrapper extends Slot {
        /**
         * Only these four calls reach the wrapped slot; the game's wrapper also forwards others,
         * such as mayPickup and onTake.
         */
        public final Slot target;

        public SlotWrapper(Slot target, int index, int x, int y) {
            super(target.container, index, x, y);
            this.target = target;
        }

        @Override
        public ItemStack getItem() {
            return target.getItem();
        }

        @Override
        public void set(ItemStack stack) {
            target.set(stack);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return target.mayPlace(stack);
        }

        @Override
        public int getMaxStackSize() {
            return target.getMaxStackSize();
        }
    }
}
