// Stand-in for the Minecraft client: starts the mods' entrypoints through the loader stand-in, opens an
// integrated server with the local player, and runs client ticks and render frames that draw nothing.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    /** Client-side commands, as typed on the chat line. */
    public final CommandDispatcher<Object> commands = new CommandDispatcher<>();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final int guiWidth = 960;
    private final int guiHeight = 540;
    private MinecraftServer singleplayerServer;
    private Connection connection;
    /** When false, the server counts as another (remote) server rather than this client's own. */
    public boolean integratedServer = true;

    private Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the client: every mod's "main" entrypoint, then every "client" entrypoint. */
    public static Minecraft start() {
        Minecraft mc = new Minecraft();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
            System.out.println("Client entrypoint ran: " + entrypoint.getClass().getName());
        }
        return mc;
    }

    /** Opens an integrated server with the local player standing on a stone floor at (0, 64, 0). */
    public MinecraftServer startSingleplayer() {
        singleplayerServer = new MinecraftServer();
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                singleplayerServer.overworld().setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        connection = new Connection(true);
        level = new ClientLevel(singleplayerServer.overworld().blocks);
        ServerPlayer serverPlayer = singleplayerServer.addPlayer("Player", connection);
        player = new LocalPlayer(level);
        player.setId(serverPlayer.getId());
        player.setPos(0.5, 64, 0.5);
        serverPlayer.setPos(0.5, 64, 0.5);
        level.addEntity(player);
        return singleplayerServer;
    }

    /** Another player joins the server; this client sees it as a player entity. */
    public ServerPlayer addOtherPlayer(String name) {
        ServerPlayer other = singleplayerServer.addPlayer(name, new Connection(false));
        RemotePlayer shown = new RemotePlayer(level);
        shown.setId(other.getId());
        level.addEntity(shown);
        return other;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null && integratedServer;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs a command typed on the chat line (without the slash). */
    public int sendCommand(String command) {
        return commands.execute(command, this);
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public DeltaTracker getDeltaTracker() {
        return DeltaTracker.ONE;
    }

    /** One client tick: scheduled tasks, packets from the server, the local player, then the tick listeners. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (connection != null) {
            connection.handleClientbound();
        }
        if (player != null) {
            player.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the level, then the HUD, then the open screen (mouse at the given place). */
    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth, guiHeight);
        float partialTick = getDeltaTracker().getGameTimeDeltaPartialTick(false);
        if (level != null) {
            levelRenderer.renderLevel(partialTick);
        }
        gui.extractRenderState(graphics, getDeltaTracker());
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }
}
