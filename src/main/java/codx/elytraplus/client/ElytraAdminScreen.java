package codx.elytraplus.client;

import codx.codxlib.api.network.CodxNetwork;
import codx.codxlib.api.ui.CodxConfigScreen;
import codx.codxlib.api.ui.CodxWidgets;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.network.AdminPolicy;
import codx.elytraplus.network.AdminPolicyRequestPayload;
import codx.elytraplus.network.AdminPolicySetPayload;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Admin GUI for the server policy caps. */
public class ElytraAdminScreen extends CodxConfigScreen {
    private static final int ACCENT = 0xFFE0A030;
    private boolean remote;

    public ElytraAdminScreen(Screen parent) {
        super(parent, Component.translatable("screen.elytraplus.admin.title"),
                Component.translatable("screen.elytraplus.admin.subtitle"));
        setAccent(ACCENT);
    }

    /** Server flags while connected remotely; all allowed while still unknown (negative). */
    private static int currentFlags() {
        // ALL has bits 0 through 5 set, one per toggle below.
        return AdminPolicy.clientFlags < 0 ? AdminPolicy.ALL : AdminPolicy.clientFlags;
    }

    @Override
    protected void addContents() {
        // Any non-integrated client edits server policy live; only a real single-player "server" edits the config.
        this.remote = this.minecraft != null && !this.minecraft.hasSingleplayerServer();
        // Asks the server for its current flags. Until the reply arrives, the toggles show the
        // fallback from currentFlags.
        if (this.remote) CodxNetwork.sendToServer(AdminPolicyRequestPayload.INSTANCE);

        ElytraPlusConfig c = ElytraPlusMod.config();
        int w = 240, h = 20, gap = 4;
        int x = (this.width - w) / 2;
        int y = this.contentTop() + 14;
        // The bit number picks which policy flag each toggle reads and writes. Keep them distinct
        // and within 0 to 5 so the fallback ALL covers all of them.
        y = toggle(x, y, w, h, "option.elytraplus.serverAllowEasyTakeoff", AdminPolicy.EASY_TAKEOFF, () -> c.serverAllowEasyTakeoff, v -> c.serverAllowEasyTakeoff = v);
        y = toggle(x, y, w, h, "option.elytraplus.serverAllowFlyTo", AdminPolicy.FLY_TO, () -> c.serverAllowFlyTo, v -> c.serverAllowFlyTo = v);
        y = toggle(x, y, w, h, "option.elytraplus.serverAllowFreeBoost", AdminPolicy.FREE_BOOST, () -> c.serverAllowFreeBoost, v -> c.serverAllowFreeBoost = v);
        y = toggle(x, y, w, h, "option.elytraplus.serverAllowQuickSwap", AdminPolicy.QUICK_SWAP, () -> c.serverAllowQuickSwap, v -> c.serverAllowQuickSwap = v);
        y = toggle(x, y, w, h, "option.elytraplus.serverAllowSafeFlight", AdminPolicy.SAFE_FLIGHT, () -> c.serverAllowSafeFlight, v -> c.serverAllowSafeFlight = v);
        toggle(x, y, w, h, "option.elytraplus.serverAllowNeverBreaks", AdminPolicy.NEVER_BREAKS, () -> c.serverAllowNeverBreaks, v -> c.serverAllowNeverBreaks = v);
    }

    /** A toggle bound to server-caps; returns the next y. Remote flips send a {@code AdminPolicySetPayload}. */
    private int toggle(int x, int y, int w, int h, String key, int bit, BooleanSupplier get, Consumer<Boolean> set) {
        this.addRenderableWidget(CodxWidgets.toggle(x, y, w, h, Component.translatable(key),
                () -> remote ? AdminPolicy.bit(currentFlags(), bit) : get.getAsBoolean(),
                v -> {
                    if (remote) {
                        // The local flags are updated first, so the toggle redraws at once. The
                        // whole flag set is sent, not only the changed bit.
                        int flags = AdminPolicy.withBit(currentFlags(), bit, v);
                        AdminPolicy.clientFlags = flags;
                        CodxNetwork.sendToServer(new AdminPolicySetPayload(flags));
                    } else { set.accept(v); ElytraPlusMod.CONFIG.save(); }
                }));
        return y + h + 4;
    }

    @Override
    protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(this.font,
                Component.translatable("screen.elytraplus.admin.note").withStyle((s) -> s.withColor(0xFFBFBFBF)),
                this.width / 2, this.contentBottom() - 12, 0xFFFFFFFF);
    }

    @Override
    protected Component headerTag() {
        return Component.translatable("screen.elytraplus.admin.tag");
    }
}
