// Stand-in for Minecraft's (integrated) server: one level, the player list, its thread and its task queue.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel level = new ServerLevel(this, new HashMap<>());
    public int tickCount;

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return level;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Adds a player with a connection; a player with a client sees the other players as entities. */
    public ServerPlayer addPlayer(String name, Connection connection) {
        ServerPlayer player = new ServerPlayer(this, level, name, connection);
        playerList.getPlayers().add(player);
        level.addFreshEntity(player);
        return player;
    }

    public void tick() {
        tickCount++;
        for (ServerPlayer player : playerList.getPlayers()) {
            player.connection.connection.handleServerbound(player.connection);
        }
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        level.tick();
    }
}
