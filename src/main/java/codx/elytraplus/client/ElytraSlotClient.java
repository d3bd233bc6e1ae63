/*
 * Wires the client side of the elytra slot. init points the network layer's client handler at
 * handle and registers a client /elytraplus command that opens ElytraPlusScreen. handle finds the
 * payload's entity in the current level and, if it is a player, stores the synced stack in that
 * player's elytra slot. elytraSlotAt hit-tests the cursor against menu slots backed by the local
 * player's elytra container, and isOverElytraSlot turns that result into a boolean.
 */
package codx.elytraplus.client;

import codx.codxlib.api.command.CodxCommands;
import codx.elytraplus.network.ElytraSlotNetwork;
import codx.elytraplus.network.ElytraSlotSyncPayload;
import codx.elytraplus.slot.ElytraSlots;

import net.minecraft.client.Minecraft;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** Client wiring for the elytra slot: the sync handler, the container-inventory slot hit-test, and
 * the root {@code /elytraplus} command. */
public final class ElytraSlotClient {

    private ElytraSlotClient() {
    }

    public static void init() {
        // Assigning this static hook is what routes incoming sync payloads to handle.
        ElytraSlotNetwork.clientHandler = ElytraSlotClient::handle;

        CodxCommands.registerClient(() -> CodxCommands.literal("elytraplus")
                .executes(ctx -> {
                    Minecraft mc = Minecraft.getInstance();
                    // The screen opens through mc.execute, which queues it as a task on the client
                    // thread. A null parent means closing it returns to no earlier screen.
                    mc.execute(() -> mc.setScreen(new ElytraPlusScreen(null)));
                    return 1;
                }));
    }

    public static boolean isOverElytraSlot(AbstractContainerMenu menu, double mouseX, double mouseY, int left, int top) {
        return elytraSlotAt(menu, mouseX, mouseY, left, top) != null;
    }

    /** The elytra slot the cursor is over in this menu's container inventory, or null. */
    public static Slot elytraSlotAt(AbstractContainerMenu menu, double mouseX, double mouseY, int left, int top) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return null;
        }
        Container elytraContainer = ElytraSlots.container(player);
        for (Slot slot : menu.slots) {
            // Slots count only if their container is the same instance as the player's elytra
            // container and they are active.
            if (slot.container != elytraContainer || !slot.isActive()) {
                continue;
            }
            int sx = left + slot.x;
            int sy = top + slot.y;
            // The hit box is 18 pixels square, from one pixel before the slot to 17 past it.
            // Example: sx = 100 accepts 99 <= mouseX < 117. left and top shift slot coordinates
            // into screen space.
            if (mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) {
                return slot;
            }
        }
        return null;
    }

    private static void handle(ElytraSlotSyncPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded level the payload is dropped.
        if (mc.level == null) {
            return;
        }
        Entity entity = mc.level.getEntity(payload.entityId());
        // A missing entity or one that is not a player fails the instanceof check and is ignored.
        if (entity instanceof Player player) {
            ElytraSlots.set(player, payload.stack());
        }
    }
}
