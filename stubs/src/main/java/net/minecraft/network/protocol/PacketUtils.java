// Stand-in for Minecraft's packet thread check.
package net.minecraft.network.protocol;

import net.minecraft.server.level.ServerLevel;

public final class PacketUtils {
    private PacketUtils() {
    }

    /** Off the server thread, schedules the packet there and ends the current call. */
    public static <L> void ensureRunningOnSameThread(Packet<L> packet, L listener, ServerLevel level) {
        if (!level.getServer().isSameThread()) {
            level.getServer().execute(() -> packet.handle(listener));
            throw new RunningOnDifferentThreadException();
        }
    }

    public static final class RunningOnDifferentThreadException extends RuntimeException {
    }
}
