// Stand-in for Minecraft's other-player entity on the client: the server positions it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class RemotePlayer extends Player {
    public RemotePlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public boolean isControlledByLocalInstance() {
        return false;
    }
}
