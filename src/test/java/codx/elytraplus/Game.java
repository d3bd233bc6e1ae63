package codx.elytraplus;

import codx.elytraplus.slot.ElytraSlots;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * The stand-in game, started once per test JVM through the real start (loader stand-in, entrypoints, client,
 * integrated server with one player), in a temporary game directory whose config holds a legacy
 * "renderElytra": false. Tests act on it as a player would.
 */
public final class Game {
    public static final Path DIR;
    public static final Minecraft MC;
    public static final MinecraftServer SERVER;
    public static final ServerPlayer PLAYER;

    static {
        try {
            DIR = Files.createTempDirectory("elytraplus-game");
            Files.createDirectories(DIR.resolve("config"));
            Files.writeString(DIR.resolve("config/elytraplus.json"), "{\"renderElytra\": false}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FabricLoader.getInstance().setGameDir(DIR);
        MC = Minecraft.start();
        SERVER = MC.startSingleplayer();
        PLAYER = SERVER.getPlayerList().getPlayers().get(0);
    }

    private Game() {
    }

    /** Starts the game before any test class, so no class loads the mod's config from elsewhere first. */
    public static final class Start implements BeforeAllCallback {
        @Override
        public void beforeAll(ExtensionContext context) {
            tick(0);
        }
    }

    /** Client and server ticks, as the game runs them. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MC.tick();
            SERVER.tick();
        }
    }

    public static ItemStack elytra() {
        return new ItemStack(Items.ELYTRA);
    }

    /** The server player's elytra slot. */
    public static ItemStack slot() {
        return ElytraSlots.get(PLAYER);
    }

    public static void slot(ItemStack stack) {
        ElytraSlots.set(PLAYER, stack);
    }

    /** The open screen's widget whose text contains the label. */
    public static AbstractWidget widget(String label) {
        return MC.screen.children().stream().filter(w -> w.visible && w.getMessage().getString().contains(label))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + label));
    }

    public static boolean hasWidget(String label) {
        return MC.screen.children().stream().anyMatch(w -> w.visible && w.getMessage().getString().contains(label));
    }

    /** Left-clicks the widget at its centre, through the open screen. */
    public static void click(String label) {
        AbstractWidget w = widget(label);
        clickAt(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    public static boolean clickAt(double x, double y) {
        boolean handled = MC.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        if (MC.screen != null) {
            MC.screen.mouseReleased(new MouseButtonEvent(x, y, 0));
        }
        return handled;
    }

    public static void drag(double fromX, double fromY, double toX, double toY) {
        MC.screen.mouseClicked(new MouseButtonEvent(fromX, fromY, 0), false);
        MC.screen.mouseDragged(new MouseButtonEvent(toX, toY, 0), toX - fromX, toY - fromY);
        MC.screen.mouseReleased(new MouseButtonEvent(toX, toY, 0));
    }

    public static void type(String text) {
        text.codePoints().forEach(c -> MC.screen.charTyped(new CharacterEvent(c)));
    }

    public static void key(int key) {
        MC.screen.keyPressed(new KeyEvent(key));
    }

    public static GuiGraphicsExtractor frame() {
        return MC.render(0, 0);
    }
}
