/*
 * Fabric client entry point: registers every ElytraPlus key mapping, runs the client slot setup,
 * then hooks the flight assists and trail ribbons into the end of each client tick.
 */
package codx.elytraplus.fabric;

import codx.elytraplus.client.ElytraPlusKeys;
import codx.elytraplus.client.ElytraSlotClient;
import codx.elytraplus.client.FlightAssist;
import codx.elytraplus.client.TrailRibbons;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

public class ElytraPlusFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        for (KeyMapping key : ElytraPlusKeys.all()) {
            KeyMappingHelper.registerKeyMapping(key);
        }
        // The slot-sync handler and /elytraplus, then the per-tick assists and trails.
        ElytraSlotClient.init();
        // END_CLIENT_TICK fires once per client tick after the game's own tick work, with
        // FlightAssist running before TrailRibbons each time.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            FlightAssist.tick(client);
            TrailRibbons.tick(client);
        });
    }
}
