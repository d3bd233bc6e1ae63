package codx.elytraplus.network;

import codx.codxlib.api.network.CodxNetwork;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side registration and senders for the elytra-slot {@code codxlib} packets, plus the bridge
 * to the client handler. The client-only handler is injected via {@link #clientHandler} so this
 * class never touches client classes and stays safe to load on a dedicated server.
 */
public final class ElytraSlotNetwork {
    /** Set only on the client; handles inbound {@link ElytraSlotSyncPayload}s. */
    public static volatile Consumer<ElytraSlotSyncPayload> clientHandler = payload -> {
    };

    private ElytraSlotNetwork() {
    }

    public static void register() {
        // Goes through clientHandler at call time, so the client can install its handler after
        // registration. On a dedicated server the no-op default stays.
        CodxNetwork.registerClientbound(ElytraSlotSyncPayload.TYPE, ElytraSlotSyncPayload.CODEC,
                payload -> clientHandler.accept(payload));

        CodxNetwork.registerServerbound(TakeoffRequestPayload.TYPE, TakeoffRequestPayload.CODEC,
                (payload, player) -> ElytraServerActions.takeoff(player, payload.force()));

        CodxNetwork.registerServerbound(BoostRequestPayload.TYPE, BoostRequestPayload.CODEC,
                (payload, player) -> ElytraServerActions.boost(player));

        CodxNetwork.registerServerbound(QuickSwapPayload.TYPE, QuickSwapPayload.CODEC,
                (payload, player) -> ElytraServerActions.quickSwap(player));

        CodxNetwork.registerServerbound(ClientPrefsPayload.TYPE, ClientPrefsPayload.CODEC,
                (payload, player) -> ElytraServerActions.applyPrefs(
                        player, payload.neverBreaks(), payload.safeFlight()));

        // Only updates the client mirror; the local config file is not written.
        CodxNetwork.registerClientbound(AdminPolicySyncPayload.TYPE, AdminPolicySyncPayload.CODEC,
                payload -> AdminPolicy.clientFlags = payload.flags());

        CodxNetwork.registerServerbound(AdminPolicyRequestPayload.TYPE, AdminPolicyRequestPayload.CODEC,
                (payload, player) -> ServerPolicyActions.sendPolicy(player));
        // No op check here: setPolicy gates on cheats itself and always replies.
        CodxNetwork.registerServerbound(AdminPolicySetPayload.TYPE, AdminPolicySetPayload.CODEC,
                (payload, player) -> ServerPolicyActions.setPolicy(player, payload.flags()));
    }

    /** Tell every online player about {@code source}'s current slot glider (server-authoritative). */
    public static void broadcast(ServerPlayer source, ItemStack stack) {
        MinecraftServer server = source.level().getServer();
        // Without a server there is nobody to notify, so nothing is sent.
        if (server == null) {
            return;
        }
        // Copied once and shared by every send, so later slot changes cannot alter the queued
        // payload.
        ElytraSlotSyncPayload payload = new ElytraSlotSyncPayload(source.getId(), stack.copy());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            CodxNetwork.sendToPlayer(player, payload);
        }
    }

    /** Tell a single client about {@code source}'s current slot glider. */
    public static void sendTo(ServerPlayer viewer, ServerPlayer source, ItemStack stack) {
        // Copies the stack, so the payload is detached from the live slot item.
        CodxNetwork.sendToPlayer(viewer, new ElytraSlotSyncPayload(source.getId(), stack.copy()));
    }
}
