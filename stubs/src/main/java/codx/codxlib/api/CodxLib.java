// Replacement for the codxlib library's entry point: a mod's version, read from its fabric.mod.json.
package codx.codxlib.api;

import com.google.gson.JsonObject;

import net.fabricmc.loader.api.FabricLoader;

public final class CodxLib {
    private CodxLib() {
    }

    public static String version(String modId) {
        for (JsonObject mod : FabricLoader.getInstance().mods()) {
            if (mod.get("id").getAsString().equals(modId)) {
                return mod.get("version").getAsString();
            }
        }
        return "unknown";
    }
}
