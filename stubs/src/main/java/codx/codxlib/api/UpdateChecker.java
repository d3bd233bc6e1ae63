// Plain stand-in for the codxlib update checker: its online service can't be reached here, so it records the
// registration and logs it.
package codx.codxlib.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.LoggerFactory;

public final class UpdateChecker {
    public static final List<ModInfo> REGISTERED = new CopyOnWriteArrayList<>();

    private UpdateChecker() {
    }

    public static void register(ModInfo mod) {
        REGISTERED.add(mod);
        LoggerFactory.getLogger("CodxLib").info("Update check registered for {} {} (slug {})", mod.modId(), mod.version(),
                mod.modrinthSlug());
    }
}
