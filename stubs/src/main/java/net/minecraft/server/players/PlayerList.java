// Stand-in for Minecraft's list of online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Makes the player an operator (gamemaster) or takes it back. */
    public void op(ServerPlayer player, boolean op) {
        player.permissionLevel = op ? 2 : 0;
    }
}
