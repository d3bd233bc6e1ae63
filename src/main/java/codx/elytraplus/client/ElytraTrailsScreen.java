package codx.elytraplus.client;

import codx.codxlib.api.ui.CodxColorButton;
import codx.codxlib.api.ui.CodxColorScreen;
import codx.codxlib.api.ui.CodxConfigScreen;
import codx.codxlib.api.ui.CodxWidgets;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.AttachPart;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.EmitterPoint;
import codx.elytraplus.config.TrailPreset;
import codx.elytraplus.config.TrailStyle;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The trail / speed-line customizer. A live front-view preview shows a trail hanging from each emitter; the side panel
 * offers the trail and speed-line options. Emitter handles are dragged between the anchor parts in this preview.
 */
public class ElytraTrailsScreen extends CodxConfigScreen {

    private static final int ACCENT = 0xFF6FE3A3;
    /**
     * PPB is the scale passed to the entity renderer. PROJ is the screen pixels per local unit
     * used by project().
     */
    private static final float PPB = 62.0F;
    private static final float PROJ = 96.0F;
    /** Half the side length of an emitter handle, in screen pixels. */
    private static final int HANDLE = 4;
    /** Tilt (radians) about X applied to the preview model and the projected anchors. */
    private static final double VIEW_TILT = Math.toRadians(10.0);
    /**
     * Cached once. It is iterated for the anchor dots, for click tests and for snapping.
     */
    private static final AttachPart[] PARTS = AttachPart.values();

    /** Centre of the model preview on screen. */
    private int modelCx, modelCy;

    /** Index of the emitter currently selected in the preview, or -1 when none is selected. */
    private int selected = -1;
    private boolean draggingHandle;

    public ElytraTrailsScreen(Screen parent) {
        super(parent, Component.translatable("screen.elytraplus.trails.title"),
                Component.translatable("screen.elytraplus.trails.subtitle"));
        setAccent(ACCENT);
    }

    /** The configured emitter list. */
    private List<EmitterPoint> emitters() {
        return ElytraPlusMod.config().trailEmitters;
    }

    @Override
    protected void addContents() {
        // The 3D preview fills the left half; the trail settings list sits on the right half.
        modelCx = width / 2 - 120;
        modelCy = height / 2 + 30;
        ElytraPlusConfig c = ElytraPlusMod.config();
        int rx = width / 2 + 20;
        int rw = 170;
        int h = 20;
        int gap = 4;
        int ry = contentTop() + 14;

        // Trail settings.
        addRenderableWidget(CodxWidgets.toggle(rx, ry, rw, h, Component.translatable("option.elytraplus.trailsEnabled"),
                () -> c.trailsEnabled, v -> {
                    c.trailsEnabled = v;
                    ElytraPlusMod.CONFIG.save();
                }));
        // Every control saves the config as soon as its value changes.
        ry += h + gap;
        addRenderableWidget(CodxWidgets.cycle(rx, ry, rw, h, () -> c.trailStyle, v -> {
            c.trailStyle = v;
            ElytraPlusMod.CONFIG.save();
        }, t -> Component.translatable(t.translationKey()), TrailStyle.values()));
        ry += h + gap;
        addRenderableWidget(CodxWidgets.toggle(rx, ry, rw, h,
                Component.translatable("option.elytraplus.trailCustomColor"), () -> c.trailCustomColor, v -> {
                    c.trailCustomColor = v;
                    ElytraPlusMod.CONFIG.save();
                    // The custom-colour toggle decides whether the next row is a colour button or
                    // a preset cycle, so the widgets must be rebuilt.
                    rebuildWidgets();
                }));
        ry += h + gap;
        if (c.trailCustomColor) {
            addRenderableWidget(new CodxColorButton(rx, ry, rw, h, () -> c.trailColor, b -> minecraft.setScreen(
                    new CodxColorScreen(this, Component.translatable("option.elytraplus.trailColor"), () -> c.trailColor,
                            v -> {
                                c.trailColor = v;
                                ElytraPlusMod.CONFIG.save();
                            }))));
        } else {
            addRenderableWidget(CodxWidgets.cycle(rx, ry, rw, h, () -> c.trailPreset, v -> {
                c.trailPreset = v;
                ElytraPlusMod.CONFIG.save();
            }, p -> Component.translatable(p.translationKey()), TrailPreset.values()));
        }
        ry += h + gap;
        addRenderableWidget(CodxWidgets.intSlider(rx, ry, rw, h, Component.translatable("option.elytraplus.trailLength"),
                1, 6, () -> c.trailLength, v -> {
                    c.trailLength = v;
                    ElytraPlusMod.CONFIG.save();
                }));
        ry += h + gap;
        addRenderableWidget(CodxWidgets.intSlider(rx, ry, rw, h, Component.translatable("option.elytraplus.trailDensity"),
                1, 6, () -> c.trailDensity, v -> {
                    c.trailDensity = v;
                    ElytraPlusMod.CONFIG.save();
                }));
        ry += h + gap;
        addRenderableWidget(CodxWidgets.doubleSlider(rx, ry, rw, h,
                Component.translatable("option.elytraplus.trailThickness"), 0.3, 3.0, 1, () -> c.trailThickness, v -> {
                    c.trailThickness = v;
                    ElytraPlusMod.CONFIG.save();
                }));
        // The extra 6px separates the speed-line group from the trail group.
        ry += h + gap + 6;

        // Speed lines: the rest of the group only shows while they are on, so toggling rebuilds the widgets.
        addRenderableWidget(CodxWidgets.toggle(rx, ry, rw, h, Component.translatable("option.elytraplus.speedLines"),
                () -> c.speedLines, v -> {
                    c.speedLines = v;
                    ElytraPlusMod.CONFIG.save();
                    rebuildWidgets();
                }));
        ry += h + gap;
        if (c.speedLines) {
            addRenderableWidget(new CodxColorButton(rx, ry, rw, h, () -> c.speedLineColor,
                    b -> minecraft.setScreen(new CodxColorScreen(this,
                            Component.translatable("option.elytraplus.speedLineColor"), () -> c.speedLineColor, v -> {
                                c.speedLineColor = v;
                                ElytraPlusMod.CONFIG.save();
                            }))));
            ry += h + gap;
            addRenderableWidget(CodxWidgets.doubleSlider(rx, ry, rw, h,
                    Component.translatable("option.elytraplus.speedLineLength"), 0.3, 4.0, 1,
                    () -> c.speedLineLength, v -> {
                        c.speedLineLength = v;
                        ElytraPlusMod.CONFIG.save();
                    }));
            ry += h + gap;
            addRenderableWidget(CodxWidgets.intSlider(rx, ry, rw, h,
                    Component.translatable("option.elytraplus.speedLineAmount"), 1, 44 * 6, () -> c.speedLineAmount,
                    v -> {
                        c.speedLineAmount = v;
                        ElytraPlusMod.CONFIG.save();
                    }));
            ry += h + gap;
            addRenderableWidget(CodxWidgets.intSlider(rx, ry, rw, h,
                    Component.translatable("option.elytraplus.speedLineLifetime"), 3, 20, () -> c.speedLineLifetime,
                    v -> {
                        c.speedLineLifetime = v;
                        ElytraPlusMod.CONFIG.save();
                    }));
        }

        // Emitter management, under the preview in the left half.
        int ew = 72;
        int eby = height - 54;
        // Three 72px buttons with two 4px gaps make 224px, centred on the preview: ex = modelCx -
        // 112.
        int ex = modelCx - (ew * 3 + gap * 2) / 2;
        addRenderableWidget(Button.builder(Component.translatable("screen.elytraplus.emitters.add"), b -> addEmitter())
                .bounds(ex, eby, ew, h).build());
        addRenderableWidget(
                Button.builder(Component.translatable("screen.elytraplus.emitters.delete"), b -> deleteSelected())
                        .bounds(ex + ew + gap, eby, ew, h).build());
        addRenderableWidget(
                Button.builder(Component.translatable("screen.elytraplus.emitters.reset"), b -> resetDefaults())
                        .bounds(ex + (ew + gap) * 2, eby, ew, h).build());
    }

    /** Screen Y that body-local y = 0 projects to. */
    private int feetScreenY() {
        // The feet sit 86px below the preview centre.
        return modelCy + 86;
    }

    /**
     * Project a body-local offset to screen: x is mirrored around modelCx, and y is tilted by VIEW_TILT about X so
     * forward (local +z) offsets drop on screen.
     */
    private int[] project(Vec3 local) {
        // With yaw fixed at 0, cos is 1 and sin is 0, so x1 = x and z1 = z. For example, local
        // (0.5, 1.0, 0) lands at x = modelCx - 48 and y = feetScreenY() - round(0.985 * 96) =
        // feetScreenY() - 95.
        double yaw = 0.0;
        double x1 = local.x * Math.cos(yaw) + local.z * Math.sin(yaw);
        double z1 = -local.x * Math.sin(yaw) + local.z * Math.cos(yaw);
        double yView = local.y * Math.cos(VIEW_TILT) - z1 * Math.sin(VIEW_TILT);
        return new int[] {modelCx - (int) Math.round(x1 * PROJ), feetScreenY() - (int) Math.round(yView * PROJ)};
    }

    /** Particle sprite for the preview of a preset. Custom colour uses the tinted glow. */
    private static Identifier particleTexture(ElytraPlusConfig cfg) {
        if (cfg.trailCustomColor) return tex("glow");
        // This switch expression has no default, so a new preset constant without a case here will
        // not compile.
        return switch (cfg.trailPreset) {
            case FLAME -> tex("flame");
            case SOUL_FLAME -> tex("soul_fire_flame");
            case END_ROD -> tex("glow");
            case CLOUD -> tex("generic_0");
            case HEART -> tex("heart");
            case SNOWFLAKE -> tex("glow");
            case RAINBOW -> tex("glow");
        };
    }

    private static Identifier tex(String name) {
        return Identifier.fromNamespaceAndPath("minecraft", "textures/particle/" + name + ".png");
    }

    /** A part's local point on the resting wing plane, where its emitter dot marks its anchor. */
    private Vec3 partLocal(AttachPart part) {
        // Same resting wing rotation as the preview model.
        return TrailAnchors.localOffset(part, TrailAnchors.DISPLAY_ROT_X, TrailAnchors.DISPLAY_ROT_Z);
    }

    /** Screen position of an emitter's anchor on the preview model. */
    private int[] emitterScreen(EmitterPoint e) {
        return project(partLocal(e.part()));
    }

    /** The part whose anchor is nearest a screen point; used to snap a dragged handle. */
    private AttachPart nearestPart(int mx, int my) {
        AttachPart best = null;
        // Squared distances are computed in long so large coordinates cannot overflow int. On a
        // tie the part earlier in enum order wins. The result is null only if AttachPart has no
        // constants.
        long bestD = Long.MAX_VALUE;
        for (AttachPart part : PARTS) {
            int[] p = project(partLocal(part));
            long d = (long) (mx - p[0]) * (mx - p[0]) + (long) (my - p[1]) * (my - p[1]);
            if (d < bestD) {
                bestD = d;
                best = part;
            }
        }
        return best;
    }

    private void addEmitter() {
        emitters().add(new EmitterPoint(AttachPart.BODY));
        // A new emitter starts on BODY and becomes the selection, so it can be dragged straight
        // away.
        selected = emitters().size() - 1;
        ElytraPlusMod.CONFIG.save();
    }

    private void deleteSelected() {
        if (selected >= 0 && selected < emitters().size()) {
            emitters().remove(selected);
            // Removing an emitter shifts later indices, so the selection is cleared rather than
            // left pointing at another emitter.
            selected = -1;
            ElytraPlusMod.CONFIG.save();
        }
    }

    private void resetDefaults() {
        emitters().clear();
        emitters().add(new EmitterPoint(AttachPart.LEFT_WING_TIP));
        emitters().add(new EmitterPoint(AttachPart.RIGHT_WING_TIP));
        selected = -1;
        ElytraPlusMod.CONFIG.save();
    }

    @Override
    protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, Component.translatable("screen.elytraplus.emitters.hint"), 12, 64,
                0xFFBFBFBF, true);
        graphics.text(font, Component.translatable("screen.elytraplus.emitters.hint2"), 12, 76,
                0xFFBFBFBF, true);
        renderModel(graphics);

        ElytraPlusConfig cfg = ElytraPlusMod.config();
        List<EmitterPoint> em = emitters();

        // Part anchor dots on the wing / body mark the valid drop points.
        for (AttachPart part : PARTS) {
            int[] p = project(partLocal(part));
            graphics.fill(p[0] - 2, p[1] - 2, p[0] + 2, p[1] + 2, 0x60FFFFFF);
        }

        // A trail hanging from each emitter, so the user sees the effect they are tuning.
        double t = System.currentTimeMillis() / 120.0;
        // Trails are as long as the screen is tall, so they always run off the bottom edge.
        int length = height;
        for (int i = 0; i < em.size(); i++) {
            int[] p = emitterScreen(em.get(i));
            // Ribbon column: time-scrolling bands whose width tracks Thickness and tapers downward.
            if (cfg.trailsEnabled && cfg.trailStyle.ribbon()) {
                // trailLength 1 to 6 gives 8 to 48 segments, and never fewer than 8.
                int segs = Math.max(8, cfg.trailLength * 8);
                // Thickness 0.3 to 3.0 gives a half-width of 1.2 to 12px, with a floor of 1px.
                float halfW = (float) Math.max(1.0, cfg.trailThickness * 4.0);
                for (int s = 0; s < segs; s++) {
                    float f = (float) s / segs;
                    int yA = p[1] + (int) (f * length);
                    int yB = p[1] + (int) (((float) (s + 1) / segs) * length);
                    // The width narrows linearly to 40% at the bottom. It is never below 1px, so
                    // every band stays visible.
                    int w = Math.max(1, (int) (halfW * (1.0f - 0.6f * f)));
                    // Counting from the bottom and adding scaled time, wrapped to the segment
                    // count before the cast, makes the colours scroll along the ribbon.
                    int rgb = TrailRibbons.colorAt(cfg, segs - s + (int) ((t * 4.0) % segs), segs) & 0xFFFFFF;
                    float band = 0.55f + 0.45f * (float) Math.sin(s * 0.6 - t * 4.0);
                    // Alpha starts at 190 at the emitter and fades to 0 at the bottom. band pulses
                    // between 0.1 and 1.0.
                    int alpha = Math.max(0, (int) (190 * (1.0f - f) * band));
                    // The RGB is masked to 24 bits above, so only this alpha lands in the top
                    // byte.
                    graphics.fill(p[0] - w, yA, p[0] + w, yB, (alpha << 24) | rgb);
                }
            }
            // Particle sprites drifting down from the emitter; tinted only for custom colour and rainbow.
            if (cfg.trailsEnabled && cfg.trailStyle.particles()) {
                Identifier tex = particleTexture(cfg);
                boolean tint = cfg.trailCustomColor || cfg.trailPreset == TrailPreset.RAINBOW;
                // For example, length 6 with density 6 gives 108 particles. There are never fewer
                // than 14.
                int pcount = Math.max(14, cfg.trailLength * cfg.trailDensity * 3);
                // Untinted vanilla sprites keep their native 16px size. Tinted ones scale with
                // thickness, with a minimum of 10px.
                int size = tint ? Math.max(10, (int) (cfg.trailThickness * 16.0)) : 16;
                double spread = 6.0 + cfg.trailThickness * 14.0;
                for (int k = 0; k < pcount; k++) {
                    // Each particle is phase-shifted by k / pcount and wraps to the top every 1.6
                    // seconds.
                    double prog = (k / (double) pcount + System.currentTimeMillis() / 1600.0) % 1.0;
                    int py = p[1] + (int) (prog * length);
                    int px = p[0] + (int) (Math.sin(k * 1.3 + t) * spread * prog);
                    // The alpha floor of 40 keeps particles faintly visible until they wrap.
                    int alpha = Math.max(40, (int) (255 * (1.0 - prog)));
                    int rgb = tint ? (TrailRibbons.colorAt(cfg, k, pcount) & 0xFFFFFF) : 0xFFFFFF;
                    graphics.blit(RenderPipelines.GUI_TEXTURED, tex, px - size / 2, py - size / 2, 0.0F, 0.0F, size, size, size, size, (alpha << 24) | rgb);
                }
            }
            // Emitter handle drawn last, above the trail, so it stays visible.
            int fill = (i == selected) ? ACCENT : 0xFFFFD040;
            // A 1px dark border behind the 8x8 handle keeps it readable over bright trail colours.
            graphics.fill(p[0] - HANDLE - 1, p[1] - HANDLE - 1, p[0] + HANDLE + 1, p[1] + HANDLE + 1, 0xFF101010);
            graphics.fill(p[0] - HANDLE, p[1] - HANDLE, p[0] + HANDLE, p[1] + HANDLE, fill);
        }

        // The bounds check covers a selection left stale by list changes elsewhere.
        if (selected >= 0 && selected < em.size()) {
            graphics.text(font, Component.translatable(
                            "anchor.elytraplus." + em.get(selected).part().name().toLowerCase(Locale.ROOT)),
                    12, height - 76, ACCENT, true);
        }
    }

    /**
     * Draw the local player standing upright with the elytra spread at rest, for the emitter handles to be drawn
     * over. Nothing is drawn without a local player.
     */
    private void renderModel(GuiGraphicsExtractor graphics) {
        LocalPlayer player = minecraft != null ? minecraft.player : null;
        if (player == null) return;

        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        EntityRenderer<? super LivingEntity, ?> renderer = dispatcher.getRenderer(player);
        EntityRenderState state = renderer.createRenderState(player, 1.0f);
        state.lightCoords = 15728880; // full bright
        // Drop the shadow pieces carried over from the world render.
        state.shadowPieces.clear();
        state.outlineColor = 0;
        if (state instanceof LivingEntityRenderState living) {
            // Stand straight facing forward regardless of the player's current pose and look, with the scale cancelled
            // out.
            living.pose = Pose.STANDING;
            living.bodyRot = 0.0f;
            living.yRot = 0.0f;
            living.xRot = 0.0f;
            // The bounding box is divided back to unscaled size before scale is reset to 1. The
            // translation below then uses the unscaled height.
            living.boundingBoxWidth /= living.scale;
            living.boundingBoxHeight /= living.scale;
            living.scale = 1.0f;
        }
        if (state instanceof HumanoidRenderState humanoid) {
            // Show the wings spread at rest rather than in flight.
            humanoid.isFallFlying = false;
            humanoid.elytraRotX = TrailAnchors.DISPLAY_ROT_X;
            humanoid.elytraRotY = 0.0f;
            humanoid.elytraRotZ = TrailAnchors.DISPLAY_ROT_Z;
        }

        // Flip upright and tilt about X by VIEW_TILT, matching project().
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI).rotateX((float) VIEW_TILT);
        // Shifting by half the box height centres the model vertically in the preview rectangle.
        Vector3f translation = new Vector3f(0.0f, state.boundingBoxHeight / 2.0f, 0.0f);
        // The model is clipped to a 220px-wide box around modelCx.
        graphics.entity(state, PPB, translation, rotation, null, modelCx - 110, modelCy - 130, modelCx + 110,
                modelCy + 95);
    }

    /** The preview occupies the left half of the screen. */
    private boolean inPreview(double x) {
        return x < width / 2.0;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        // Widgets get the click first, so the emitter buttons, which also sit in the left half,
        // are not taken as preview clicks.
        if (super.mouseClicked(event, isDoubleClick)) return true;    // widgets first
        // Clicks in the right half that no widget handled leave the selection untouched.
        if (!inPreview(event.x())) return false;
        int mx = (int) event.x(), my = (int) event.y();
        List<EmitterPoint> em = emitters();

        // Click an emitter handle to select it and start a drag.
        for (int i = 0; i < em.size(); i++) {
            int[] p = emitterScreen(em.get(i));
            // The hit box is 2px larger than the drawn handle on each side: within 6px of its
            // centre.
            if (Math.abs(mx - p[0]) <= HANDLE + 2 && Math.abs(my - p[1]) <= HANDLE + 2) {
                selected = i;
                draggingHandle = true;
                return true;
            }
        }
        // With a handle selected, a click near a part-anchor moves it there.
        if (selected >= 0 && selected < em.size()) {
            AttachPart part = nearestPart(mx, my);
            int[] pp = project(partLocal(part));
            // A click more than 8px from the nearest anchor falls through and clears the
            // selection.
            if (Math.abs(mx - pp[0]) <= 8 && Math.abs(my - pp[1]) <= 8) {
                em.get(selected).part = part;
                ElytraPlusMod.CONFIG.save();
                return true;
            }
        }
        selected = -1;
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (draggingHandle && selected >= 0 && selected < emitters().size()) {
            // Snap the handle to whichever part is nearest the pointer.
            emitters().get(selected).part = nearestPart((int) event.x(), (int) event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // A release of any button ends a handle drag.
        boolean was = draggingHandle;
        if (draggingHandle) {
            ElytraPlusMod.CONFIG.save();
        }
        draggingHandle = false;
        // When a handle drag was active, the release is consumed and is not passed to the
        // superclass.
        return was || super.mouseReleased(event);
    }

    @Override
    protected Component headerTag() {
        return Component.translatable("screen.elytraplus.trails.tag");
    }
}
