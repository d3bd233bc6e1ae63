/*
 * Exercises the extra elytra slot of the server player: its place as menu slot 46, shift-clicks in
 * and out, auto-equip on pickup, saving and loading, syncing to the client and to other players,
 * and the creative slot packet. All tests share one server player P and its inventory. reset
 * empties the slot and the inventory, turns creative off, puts back the config values the tests
 * change and ticks so the client sees the cleared state.
 */
package codx.elytraplus;

import static codx.elytraplus.Game.elytra;
import static codx.elytraplus.Game.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.elytraplus.slot.ElytraSlot;
import codx.elytraplus.slot.ElytraSlots;

import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.JsonValueIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The slot, shift-click, auto-equip, save and load, slot sync and the creative slot. */
class SlotTest {
    private static final ServerPlayer P = Game.PLAYER;
    private static final Inventory INV = P.getInventory();
    /**
     * Created on first use and kept for the remaining tests.
     */
    private static ServerPlayer other;

    /** A second player, added once; left on the ground with an empty slot. */
    private static ServerPlayer other() {
        if (other == null) {
            other = Game.MC.addOtherPlayer("Other");
            other.setPos(3.5, 64, 3.5);
            other.setOnGround(true);
        }
        return other;
    }

    @AfterEach
    void reset() {
        slot(ItemStack.EMPTY);
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            INV.setItem(i, ItemStack.EMPTY);
        }
        P.creative = false;
        ElytraPlusMod.config().slotOffsetX = -19;
        ElytraPlusMod.config().autoEquipOnPickup = true;
        // Two ticks let the emptied slot sync to the client before the next test.
        Game.tick(2);
    }

    @Test
    void elytraSlotAfterVanillaSlots() {
        // Index 46 comes right after the 46 vanilla slots, 0 to 45.
        Slot slot = P.inventoryMenu.getSlot(46);
        assertInstanceOf(ElytraSlot.class, slot);
        assertEquals(-19, slot.x);
        assertEquals(80, slot.y);
        assertFalse(slot.mayPlace(new ItemStack(Items.FIREWORK_ROCKET)));
        assertEquals(1, slot.getMaxStackSize());
        assertEquals("elytraplus:container/slot/elytra", slot.getNoItemIcon().toString());
        ElytraPlusMod.config().slotOffsetX = 5;
        // Only a menu built after the change reads the new offset.
        assertEquals(5, new InventoryMenu(INV, true, P).getSlot(46).x);
    }

    @Test
    void shiftClickIntoTheSlotAndBack() {
        INV.setItem(9, elytra());
        // Menu index 9 is inventory slot 9, and shift-clicking an elytra there moves it into the
        // empty elytra slot.
        P.inventoryMenu.quickMoveStack(P, 9);
        assertTrue(slot().is(Items.ELYTRA));
        assertTrue(INV.getItem(9).isEmpty());
        INV.setItem(0, elytra());
        // With the slot full, an elytra shift-clicked from the hotbar (menu index 36, inventory 0)
        // goes to the main inventory at 9; from 9 it goes back to the hotbar.
        P.inventoryMenu.quickMoveStack(P, 36);
        assertTrue(INV.getItem(9).is(Items.ELYTRA));
        P.inventoryMenu.quickMoveStack(P, 9);
        assertTrue(INV.getItem(0).is(Items.ELYTRA));

        // Shift-clicking the elytra slot empties it into the first free main slot, 9.
        P.inventoryMenu.quickMoveStack(P, 46);
        assertTrue(slot().isEmpty());
        assertTrue(INV.getItem(9).is(Items.ELYTRA));
    }

    @Test
    void pickedUpGliderFillsAnEmptySlot() {
        // Of a stack of two, one elytra fills the slot and the other goes to inventory 0.
        ItemStack two = new ItemStack(Items.ELYTRA, 2);
        assertTrue(INV.add(two));
        assertEquals(1, slot().getCount());
        assertTrue(INV.getItem(0).is(Items.ELYTRA));
        // With the slot full, the next elytra lands in inventory 1.
        assertTrue(INV.add(elytra()));
        assertTrue(INV.getItem(1).is(Items.ELYTRA));

        slot(ItemStack.EMPTY);
        // With auto-equip off, a picked-up elytra stays in the inventory.
        ElytraPlusMod.config().autoEquipOnPickup = false;
        INV.add(elytra());
        assertTrue(slot().isEmpty());
    }

    @Test
    void slotIsSavedAndLoaded() {
        ItemStack worn = elytra();
        worn.setDamageValue(7);
        slot(worn);
        JsonValueIO data = new JsonValueIO(new JsonObject());
        P.saveWithoutId(data);
        slot(ItemStack.EMPTY);
        P.load(data);
        assertTrue(ItemStack.matches(worn, slot()));

        // Loading data that holds no slot entry leaves the slot empty.
        P.load(new JsonValueIO(new JsonObject()));
        assertTrue(slot().isEmpty());
    }

    @Test
    void slotSyncOnChangeAndEvery100Ticks() {
        slot(elytra());
        Game.tick(2);
        Player local = Game.MC.player;
        assertTrue(ElytraSlots.get(local).is(Items.ELYTRA));

        // Stops one tick short of a multiple of 100: the client-only clear below lasts one tick
        // and is undone by the periodic resend on the next.
        while (P.tickCount % 100 != 99) {
            Game.tick(1);
        }
        ElytraSlots.set(local, ItemStack.EMPTY);
        Game.tick(1);
        assertTrue(ElytraSlots.get(local).isEmpty());
        Game.tick(1);
        assertTrue(ElytraSlots.get(local).is(Items.ELYTRA));

        ServerPlayer o = other();
        // The client's copy of the other player must receive that player's slot changes too.
        Player shown = (Player) Game.MC.level.getEntity(o.getId());
        ElytraSlots.set(o, elytra());
        Game.tick(2);
        assertTrue(ElytraSlots.get(shown).is(Items.ELYTRA));
        ElytraSlots.set(o, ItemStack.EMPTY);
        Game.tick(2);
        assertTrue(ElytraSlots.get(shown).isEmpty());
    }

    private static void creativeSet(ItemStack stack) {
        // Handles the packet directly on the server connection, aimed at slot 46.
        new ServerboundSetCreativeModeSlotPacket((short) 46, stack).handle(P.connection);
    }

    @Test
    void creativeSetSlotWithInfiniteMaterialsOnly() {
        // Outside creative the packet is ignored.
        creativeSet(elytra());
        assertTrue(slot().isEmpty());

        P.creative = true;
        creativeSet(new ItemStack(Items.FIREWORK_ROCKET));
        assertTrue(slot().isEmpty());
        creativeSet(elytra());
        assertTrue(slot().is(Items.ELYTRA));
        creativeSet(ItemStack.EMPTY);
        assertTrue(slot().isEmpty());

        // Handled off the server thread, the packet throws RunningOnDifferentThreadException,
        // which CompletableFuture wraps, and the slot stays empty until the next server tick runs
        // it.
        Throwable offThread = CompletableFuture.runAsync(() -> creativeSet(elytra())).handle((v, e) -> e).join();
        assertInstanceOf(PacketUtils.RunningOnDifferentThreadException.class, offThread.getCause());
        assertTrue(slot().isEmpty());
        Game.SERVER.tick();
        assertTrue(slot().is(Items.ELYTRA));
    }
}
