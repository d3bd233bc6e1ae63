/*
 * Checks start-up of the mod and the client inside the running game. It covers migration of the
 * legacy render flag and registration for update checks. It also checks that each listed game
 * class holds mixin members, the JSON config round trip, the five key mappings, the command, and
 * the client's handling of the slot sync payload.
 */
package codx.elytraplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.codxlib.api.JsonConfig;
import codx.codxlib.api.UpdateChecker;
import codx.codxlib.api.network.CodxNetwork;
import codx.elytraplus.client.ElytraPlusScreen;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.FlyLocation;
import codx.elytraplus.network.ElytraSlotSyncPayload;
import codx.elytraplus.slot.ElytraSlots;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Member;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;


/** Start, config file, client start. */
class StartTest {
    @Test
    void commonInitMigratesLegacyRenderFlagAndRegistersUpdateCheck() throws Exception {
        Game.tick(1);
        ElytraPlusConfig c = ElytraPlusMod.config();
        // The legacy renderElytra value has been carried into both new flags and then cleared, and
        // the saved file no longer has the key.
        assertFalse(c.renderOwnElytra);
        assertFalse(c.renderOthersElytra);
        assertNull(c.renderElytra);
        JsonObject saved = JsonParser.parseString(Files.readString(Game.DIR.resolve("config/elytraplus.json"))).getAsJsonObject();
        assertFalse(saved.has("renderElytra"));
        assertFalse(saved.get("renderOwnElytra").getAsBoolean());
        // The mod must be registered for update checks under its id and slug at version 1.0.0.
        assertTrue(UpdateChecker.REGISTERED.stream().anyMatch(m -> m.modId().equals("elytraplus")
                && m.modrinthSlug().equals("elytraplus") && m.version().equals("1.0.0")));
    }

    @Test
    void everyMixinAppliesToItsTarget() throws Exception {
        String[] targets = {"net.minecraft.world.entity.player.Player", "net.minecraft.world.entity.player.Inventory",
                "net.minecraft.world.inventory.InventoryMenu", "net.minecraft.server.network.ServerGamePacketListenerImpl",
                "net.minecraft.server.level.ServerPlayer", "net.minecraft.world.entity.LivingEntity",
                "net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen", "net.minecraft.world.item.ItemStack",
                "net.minecraft.client.renderer.entity.layers.WingsLayer", "net.minecraft.client.renderer.entity.HumanoidMobRenderer",
                "net.minecraft.client.gui.screens.inventory.InventoryScreen", "net.minecraft.client.model.object.equipment.ElytraModel",
                "net.minecraft.client.gui.screens.inventory.AbstractContainerScreen",
                "net.minecraft.client.renderer.entity.state.HumanoidRenderState", "net.minecraft.client.renderer.LevelRenderer",
                "net.minecraft.client.gui.Gui"};
        // Every mixin leaves its elytraplus$ members (handlers, accessors, unique fields) in its target.
        for (String target : targets) {
            // Each target class is loaded and must declare a method or field whose name holds
            // elytraplus$; the target name is the failure message.
            Class<?> c = Class.forName(target);
            assertTrue(Stream.concat(Arrays.stream(c.getDeclaredMethods()), Arrays.stream(c.getDeclaredFields()))
                    .map(Member::getName).anyMatch(n -> n.contains("elytraplus$")), target);
        }
    }

    @Test
    void configDefaultsAreWrittenAndSavedValuesReadBack() throws Exception {
        // A separate file name keeps this round trip away from the live config file.
        JsonConfig<ElytraPlusConfig> fresh = JsonConfig.forMod("elytraplus-defaults", ElytraPlusConfig.class, ElytraPlusConfig::new);
        assertEquals(-19, fresh.get().slotOffsetX);
        // Defaults are written to disk as soon as the config is created.
        assertTrue(Files.readString(Game.DIR.resolve("config/elytraplus-defaults.json")).contains("\"slotOffsetY\": 80"));
        fresh.get().trailLength = 5;
        fresh.get().savedLocations.add(new FlyLocation("Home", 1, 2, 3));
        fresh.save();
        // A second JsonConfig for the same name reads the saved values back from disk.
        ElytraPlusConfig reloaded = JsonConfig.forMod("elytraplus-defaults", ElytraPlusConfig.class, ElytraPlusConfig::new).get();
        assertEquals(5, reloaded.trailLength);
        assertEquals("Home", reloaded.savedLocations.get(0).name);
        // The legacy field is not written back.
        assertNull(reloaded.renderElytra);
    }

    @Test
    void clientStartRegistersKeysCommandAndSlotSync() {
        List<String> names = KeyMappingHelper.REGISTERED.stream().map(KeyMapping::getName).toList();
        // Five key mappings, in this order, all unbound by default.
        assertEquals(List.of("key.elytraplus.takeoff", "key.elytraplus.boost", "key.elytraplus.quickSwap",
                "key.elytraplus.pitchLock", "key.elytraplus.autoLevel"), names);
        assertTrue(KeyMappingHelper.REGISTERED.stream().allMatch(KeyMapping::isUnbound));
        assertTrue(Game.MC.commands.getRoots().containsKey("elytraplus"));

        // A sync payload for the player's own id updates the client's slot after a client tick.
        CodxNetwork.sendToPlayer(Game.PLAYER, new ElytraSlotSyncPayload(Game.PLAYER.getId(), new ItemStack(Items.ELYTRA)));
        Game.MC.tick();
        assertTrue(ElytraSlots.get(Game.MC.player).is(Items.ELYTRA));
        // Emptied again so other tests start with no slot elytra.
        ElytraSlots.set(Game.MC.player, ItemStack.EMPTY);
    }

    @Test
    void commandOpensMainScreen() {
        Game.MC.sendCommand("elytraplus");
        Game.MC.tick();
        assertInstanceOf(ElytraPlusScreen.class, Game.MC.screen);
        Game.MC.setScreen(null);
    }
}
