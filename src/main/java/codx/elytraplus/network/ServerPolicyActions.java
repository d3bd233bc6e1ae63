package codx.elytraplus.network;

import codx.codxlib.api.network.CodxNetwork;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.ElytraPlusRules;

import net.minecraft.server.level.ServerPlayer;

/** Server-side handlers for the admin-managed server policy (push to clients and op-gated editing). */
public final class ServerPolicyActions {
    private ServerPolicyActions() {
    }

    /** Push the authoritative server policy to one client. */
    public static void sendPolicy(ServerPlayer player) {
        CodxNetwork.sendToPlayer(player, new AdminPolicySyncPayload(AdminPolicy.pack(ElytraPlusMod.config())));
    }

    /** Apply a client's policy edit if cheats are enabled, then send the resulting policy back to it. */
    public static void setPolicy(ServerPlayer player, int flags) {
        // A rejected edit still gets a reply, so the client's view returns to the server's policy.
        if (!ElytraPlusRules.cheatsEnabled(player)) {
            // Re-push the unchanged policy so the client reverts its edit.
            sendPolicy(player);
            return;
        }
        // Applied, then saved, then echoed. The reply is repacked from config, so only bits 0 to 5
        // of the sent flags survive.
        AdminPolicy.apply(ElytraPlusMod.config(), flags);
        ElytraPlusMod.CONFIG.save();
        sendPolicy(player);
    }
}
