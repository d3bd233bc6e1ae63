// Stand-in for the Minecraft client's main class: starts the client, opens an integrated server with one
// player, runs some ticks and exits.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        FabricLoader.getInstance().setGameDir(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
        Minecraft mc = Minecraft.start();
        MinecraftServer server = mc.startSingleplayer();
        for (int i = 0; i < 100; i++) {
            mc.tick();
            server.tick();
        }
        mc.render(0, 0);
        System.out.println("Ran 100 ticks with " + server.getPlayerList().getPlayers().size() + " player(s); exiting");
    }
}
