/*
 * Fabric common entry point; it only hands off to the shared ElytraPlusMod.commonInit().
 */
package codx.elytraplus.fabric;

import codx.elytraplus.ElytraPlusMod;

import net.fabricmc.api.ModInitializer;

public class ElytraPlusFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        ElytraPlusMod.commonInit();
    }
}
