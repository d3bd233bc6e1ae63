package codx.elytraplus.fabric;

import codx.elytraplus.client.ElytraPlusKeys;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

public class ElytraPlusFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Only mappings returned by ElytraPlusKeys.all() get registered. A key missing from that
        // list never reaches the controls.
        for (KeyMapping key : ElytraPlusKeys.all()) {
            KeyMappingHelper.registerKeyMapping(key);
        }
    }
}
