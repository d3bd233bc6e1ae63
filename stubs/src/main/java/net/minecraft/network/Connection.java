// Stand-in for Minecraft's network connection: an in-process link between the client and the integrated server.
// What one side sends runs on the other side when that side next ticks, as packets do in the game.
package net.minecraft.network;

import java.util.Queue;
import java.util.function.Consumer;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class Connection {
    private final Queue<Runnable> toClient = new ConcurrentLinkedQueue<>();
    private final Queue<Consumer<ServerGamePacketListenerImpl>> toServer = new ConcurrentLinkedQueue<>();
    /** False for a server player with no client in this JVM: what is sent to it is dropped. */
    private final boolean hasClient;

    public Connection(boolean hasClient) {
        this.hasClient = hasClient;
    }

    public void sendToClient(Runnable packet) {
        if (hasClient) {
            toClient.add(packet);
        }
    }

    public void sendToServer(Consumer<ServerGamePacketListenerImpl> packet) {
        toServer.add(packet);
    }

    public void handleClientbound() {
        for (Runnable r; (r = toClient.poll()) != null; ) {
            r.run();
        }
    }

    public void handleServerbound(ServerGamePacketListenerImpl listener) {
        for (Consumer<ServerGamePacketListenerImpl> c; (c = toServer.poll()) != null; ) {
            c.accept(listener);
        }
    }
}
