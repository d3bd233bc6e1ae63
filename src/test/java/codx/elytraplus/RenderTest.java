/*
 * Checks the client-side drawing of the mod: the HUD wear icon and flight rows, the glider tooltip
 * line, the slot glider on player models with its stored wing points, ribbon and particle trails,
 * and first-person speed lines. Tests change fields of the live config and make both the client
 * player and the server player glide through glide(). They then count what one frame put into the
 * shared buffer source, or what one tick added to the level's particle list, by taking only the
 * part added after a saved size. Each test's config is saved as JSON beforehand and copied back
 * field by field afterwards, and both players are landed, emptied and moved back to y 64 so the
 * next test starts on the ground.
 */
package codx.elytraplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.elytraplus.client.TrailRibbons;
import codx.elytraplus.client.WingTipStore;
import codx.elytraplus.config.AttachPart;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.EmitterPoint;
import codx.elytraplus.config.TrailPreset;
import codx.elytraplus.config.TrailStyle;
import codx.elytraplus.slot.ElytraSlots;

import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** HUD, tooltip, glider on players, trails, speed lines. */
class RenderTest {
    private static final Gson GSON = new Gson();
    private final LocalPlayer me = Game.MC.player;
    private final ElytraPlusConfig cfg = ElytraPlusMod.config();
    private final MultiBufferSource.BufferSource buffers = Game.MC.renderBuffers().bufferSource();
    private String savedConfig;

    @BeforeEach
    void saveConfig() {
        // Serialising to JSON takes a deep copy, so later changes to lists such as trailEmitters
        // do not reach the snapshot.
        savedConfig = GSON.toJson(cfg);
    }

    @AfterEach
    void restore() throws Exception {
        // Parsing the snapshot and copying each public field into the existing object keeps the
        // same config instance that the mod and other tests hold.
        ElytraPlusConfig old = GSON.fromJson(savedConfig, ElytraPlusConfig.class);
        for (Field f : ElytraPlusConfig.class.getFields()) {
            f.set(cfg, f.get(old));
        }
        // Both the server player and the client player must stop gliding, since glide() starts the
        // server side and the client follows it.
        Game.PLAYER.stopFallFlying();
        me.stopFallFlying();
        for (Player p : List.of(me, Game.PLAYER)) {
            ElytraSlots.set(p, ItemStack.EMPTY);
            p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            p.setPos(0.5, 64, 0.5);
            p.setDeltaMovement(Vec3.ZERO);
            p.setOnGround(true);
        }
        me.yBodyRot = 0;
        Game.MC.options.setCameraType(CameraType.FIRST_PERSON);
        // Two ticks let the client and the server settle on the reset state before the next test.
        Game.tick(2);
    }

    /** Both players high up with a slot elytra, gliding forward; the client has glided one tick. */
    private void glide() {
        for (Player p : List.of(me, Game.PLAYER)) {
            ElytraSlots.set(p, new ItemStack(Items.ELYTRA));
            p.setPos(0.5, 150, 0.5);
            p.setOnGround(false);
        }
        // A forward push along +z gives the client the speed that the speed rows and the trail
        // need.
        me.setDeltaMovement(0, 0, 1);
        assertTrue(Game.PLAYER.tryToStartFallFlying());
        // The frames in play() are what record wing points, so trails that follow them need these
        // frames and not just ticks.
        play(2);
        assertTrue(me.isFallFlying());
    }

    /** Ticks with a frame after each, as the game runs: the frame captures the wing points. */
    private static void play(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Game.tick(1);
            Game.frame();
        }
    }

    private int debugQuads() {
        // The buffer source counts quads per render type across frames, so callers take the
        // difference around one frame.
        return buffers.drawnQuads.getOrDefault(RenderTypes.debugQuads(), 0);
    }

    /** Renders a frame; the debug quads it drew and their vertex colours. */
    private List<Integer> frameColors() {
        int from = buffers.drawnColors.size();
        Game.frame();
        // Only colours added by this frame are kept; the copy stops the returned list from
        // changing as later frames append.
        return List.copyOf(buffers.drawnColors.subList(from, buffers.drawnColors.size()));
    }

    /** Ticks once; the particles that tick added to the client level. */
    private List<ClientLevel.Particle> tickParticles() {
        List<ClientLevel.Particle> all = Game.MC.level.particles;
        int from = all.size();
        Game.tick(1);
        // The same slicing as frameColors, applied to the particles added during one tick.
        return List.copyOf(all.subList(from, all.size()));
    }

    private List<String> hudTexts() {
        return Game.frame().texts();
    }

    @Test
    void hudShowsWearIconAndFlightRowsWhileGliding() {
        cfg.wearOnHotbar = true;
        cfg.flightHud = true;
        glide();
        var drawn = Game.frame().drawn;
        assertTrue(drawn.stream().anyMatch(d -> d.kind().equals("item") && d.what().contains("elytra")));
        // A fresh glider reads 100%; the label colour is compared as a full ARGB value.
        assertTrue(drawn.stream().anyMatch(d -> d.what().equals("100%") && d.color() == 0xFF6FE3A3));
        assertTrue(drawn.stream().anyMatch(d -> d.what().equals("Pitch: 0°") && d.color() == 0xFF6FE3A3));
        List<String> texts = hudTexts();
        assertTrue(texts.contains("Heading: S"), texts::toString);
        // 432 durability at one point per second gives 432 seconds, shown as 7m 12s.
        assertTrue(texts.contains("Flight time: 7m 12s"), texts::toString);
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Altitude: 14")));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Speed: ")));
    }

    @Test
    void wearIconNeedsBothTogglesAndASlotGliderAndFlightRowsNeedGliding() {
        cfg.flightHud = true;
        ItemStack worn = new ItemStack(Items.ELYTRA);
        worn.setDamageValue(400);
        ElytraSlots.set(me, worn);
        cfg.wearOnHotbar = true;
        var drawn = Game.frame().drawn;
        // Damage 400 leaves 32 of 432 uses, which rounds down to 7% and is drawn in the low-wear
        // colour.
        assertTrue(drawn.stream().anyMatch(d -> d.what().equals("7%") && d.color() == 0xFFFF5555));
        // Flight rows need gliding, so with the player standing none is drawn even though
        // flightHud is on.
        assertFalse(drawn.stream().anyMatch(d -> d.what().startsWith("Pitch")), "not gliding");
        cfg.showWearPercent = false;
        assertFalse(hudTexts().contains("7%"));
        cfg.showWearPercent = true;
        cfg.wearOnHotbar = false;
        assertFalse(hudTexts().contains("7%"));
        cfg.wearOnHotbar = true;
        ElytraSlots.set(me, ItemStack.EMPTY);
        // A glider in the chest slot instead of the elytra slot gives no wear icon.
        me.setItemSlot(EquipmentSlot.CHEST, worn);
        assertFalse(hudTexts().contains("7%"));
    }

    @Test
    void gliderTooltipEndsWithFlightTime() {
        List<Component> lines = tooltip(new ItemStack(Items.ELYTRA));
        // The flight time line is the last tooltip line of a glider: about 7m 12s for 432 uses at
        // one per second.
        assertEquals("Flight time: ~7m 12s", lines.get(lines.size() - 1).getString());
    }

    @Test
    void flightTimeLineOnlyOnGlidersWithDurabilityWhenOn() {
        // A single line is the item name alone; a glider component without durability adds
        // nothing, and neither does a real glider once flightTimeTooltip is off.
        assertEquals(1, tooltip(new ItemStack(Items.FIREWORK_ROCKET)).size());
        ItemStack noDurability = new ItemStack(Items.FIREWORK_ROCKET);
        noDurability.set(net.minecraft.core.component.DataComponents.GLIDER, Boolean.TRUE);
        assertEquals(1, tooltip(noDurability).size());
        cfg.flightTimeTooltip = false;
        assertEquals(1, tooltip(new ItemStack(Items.ELYTRA)).size());
    }

    private static List<Component> tooltip(ItemStack stack) {
        // A null player and the empty context make the tooltip depend only on the stack and the
        // config.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
    }

    @Test
    void slotGliderDrawnOnItsPlayerAndWingPointsStored() {
        cfg.renderOwnElytra = true;
        ItemStack glider = new ItemStack(Items.ELYTRA);
        ElytraSlots.set(me, glider);
        Game.frame();
        // The stack is compared by identity, so the frame must submit the slot's own ItemStack
        // object.
        assertTrue(Game.MC.levelRenderer.lastFrame.submitted.stream().anyMatch(s -> s.stack() == glider));
        Vec3 body = me.position().add(0, 1, 0);
        for (AttachPart part : List.of(AttachPart.LEFT_WING_BASE, AttachPart.LEFT_WING_TIP,
                AttachPart.RIGHT_WING_BASE, AttachPart.RIGHT_WING_TIP)) {
            Vec3 p = WingTipStore.get(me.getId(), part);
            // Every wing point must be stored and lie within 2.5 blocks of a point one block above
            // the feet.
            assertTrue(p != null && p.distanceToSqr(body) < 2.5 * 2.5, part + " at " + p);
        }
        // Facing south (+z) the left wing is on the +x side; the tips reach farther out than the bases.
        Vec3 leftTip = WingTipStore.get(me.getId(), AttachPart.LEFT_WING_TIP);
        Vec3 rightTip = WingTipStore.get(me.getId(), AttachPart.RIGHT_WING_TIP);
        assertTrue(leftTip.x > me.getX() && rightTip.x < me.getX());
        // Tips that sit farther apart than the bases show that the points follow the wing shape,
        // not one shared anchor.
        assertTrue(leftTip.distanceToSqr(rightTip) > WingTipStore.get(me.getId(), AttachPart.LEFT_WING_BASE)
                .distanceToSqr(WingTipStore.get(me.getId(), AttachPart.RIGHT_WING_BASE)));
    }

    @Test
    void ownAndOthersTogglesHideSlotGliderButNotAWornOne() {
        ItemStack glider = new ItemStack(Items.ELYTRA);
        ElytraSlots.set(me, glider);
        RemotePlayer other = new RemotePlayer(Game.MC.level);
        ItemStack othersGlider = new ItemStack(Items.ELYTRA);
        ElytraSlots.set(other, othersGlider);
        cfg.renderOwnElytra = false;
        cfg.renderOthersElytra = true;
        // renderOwnElytra governs only the client player and renderOthersElytra only a remote
        // player; each toggle is checked while the other is on.
        assertFalse(submitted(me, glider));
        assertTrue(submitted(other, othersGlider));
        cfg.renderOwnElytra = true;
        cfg.renderOthersElytra = false;
        assertTrue(submitted(me, glider));
        assertFalse(submitted(other, othersGlider));
        ItemStack chest = new ItemStack(Items.ELYTRA);
        me.setItemSlot(EquipmentSlot.CHEST, chest);
        ElytraSlots.set(me, ItemStack.EMPTY);
        // With the slot empty, the chest glider is still submitted for the client player.
        assertTrue(submitted(me, chest));
    }

    /** Whether the player renderer, as a frame runs it for that player, submits that stack. */
    private static boolean submitted(Player player, ItemStack stack) {
        PlayerRenderer renderer = (PlayerRenderer) Game.MC.getEntityRenderDispatcher().getRenderer(player);
        // A fresh collector holds only what this one submit call produced.
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Partial tick 1 renders the state as of the latest tick.
        renderer.submit(renderer.createRenderState(player, 1f), new PoseStack(), collector);
        return collector.submitted.stream().anyMatch(s -> s.stack() == stack);
    }

    @Test
    void glidingLeavesRibbonsAndPresetParticles() {
        cfg.trailsEnabled = true;
        cfg.trailStyle = TrailStyle.BOTH;
        cfg.trailPreset = TrailPreset.FLAME;
        glide();
        play(3);
        int before = debugQuads();
        List<Integer> colors = frameColors();
        // Four stored points per emitter join into three quads, so two emitters draw 2 * 3.
        assertEquals(2 * 3, debugQuads() - before, "two emitters, four points each");
        int flame = TrailRibbons.colorAt(cfg, 0, 1) & 0xFFFFFF;
        assertTrue(colors.stream().allMatch(c -> (c & 0xFFFFFF) == flame));
        // Alpha runs from 200 on the first vertex to 0 on the last, fading the ribbon toward its
        // tail.
        assertEquals(200, colors.get(0) >>> 24);
        assertEquals(0, colors.get(colors.size() - 1) >>> 24);
        List<ClientLevel.Particle> added = tickParticles();
        // trailDensity is the particle count per emitter per tick, and every particle is a flame
        // within 3 blocks of the player.
        assertEquals(2 * cfg.trailDensity, added.size());
        assertTrue(added.stream().allMatch(p -> p.options() == ParticleTypes.FLAME
                && p.pos().distanceToSqr(me.position()) < 9));
    }

    @Test
    void trailStyleLengthTintAnchorsAndLanding() {
        cfg.trailsEnabled = true;
        cfg.trailStyle = TrailStyle.RIBBON;
        cfg.trailLength = 1;
        glide();
        // The RIBBON style adds no particles.
        assertTrue(tickParticles().isEmpty());
        play(10);
        int before = debugQuads();
        Game.frame();
        // After ten ticks the length-1 trail holds eight points per emitter, which join into seven
        // quads each.
        assertEquals(2 * 7, debugQuads() - before, "eight points kept per emitter at length 1");

        cfg.trailStyle = TrailStyle.PARTICLES;
        // The PARTICLES style draws no ribbon quads.
        assertTrue(frameColors().isEmpty());
        cfg.trailPreset = TrailPreset.RAINBOW;
        ParticleOptions rainbow = tickParticles().get(0).options();
        assertTrue(rainbow instanceof DustParticleOptions);
        cfg.trailCustomColor = true;
        cfg.trailColor = 0xFF123456;
        cfg.trailPreset = TrailPreset.CLOUD;
        // With trailCustomColor on, the dust takes the custom colour's RGB and ignores both the
        // CLOUD preset and the alpha byte.
        assertEquals(0x123456, ((DustParticleOptions) tickParticles().get(0).options()).color());

        // A part the frame captures nothing for sits at its anchor turned by the body yaw.
        cfg.trailEmitters = List.of(new EmitterPoint(AttachPart.RIGHT_ARM, 0, 0.5, 0));
        // RIGHT_ARM gets no captured point, so its spawn position comes from its anchor turned by
        // this body yaw, expected at (0, 1.8, -0.37) from the feet.
        me.yBodyRot = 90;
        Vec3 at = tickParticles().get(0).pos();
        assertTrue(at.distanceToSqr(me.position().add(0, 1.8, -0.37)) < 1e-6, at::toString);

        cfg.trailStyle = TrailStyle.BOTH;
        Game.PLAYER.stopFallFlying();
        // Two ticks let the client see the server stop the glide.
        Game.tick(2);
        assertTrue(frameColors().isEmpty(), "trail dropped on landing");
    }

    @Test
    void colorAtCustomPresetAndRainbowWrap() {
        cfg.trailPreset = TrailPreset.FLAME;
        // A preset colour such as FLAME is the same at every index.
        assertEquals(TrailRibbons.colorAt(cfg, 0, 8), TrailRibbons.colorAt(cfg, 5, 8));
        cfg.trailPreset = TrailPreset.RAINBOW;
        // The rainbow repeats every count entries: index 11 of 8 matches index 3, while indexes
        // half a cycle apart, 0 and 4, differ.
        assertEquals(TrailRibbons.colorAt(cfg, 3, 8), TrailRibbons.colorAt(cfg, 11, 8));
        assertNotEquals(TrailRibbons.colorAt(cfg, 0, 8), TrailRibbons.colorAt(cfg, 4, 8));
        cfg.trailCustomColor = true;
        cfg.trailColor = 0xFF123456;
        // A custom colour is returned whole, alpha included, at any index.
        assertEquals(0xFF123456, TrailRibbons.colorAt(cfg, 4, 8));
    }

    @Test
    void speedLinesSpawnAgeAndDraw() {
        cfg.speedLines = true;
        cfg.speedLineColor = 0xFF00FF00;
        glide();
        List<Integer> colors = frameColors();
        assertFalse(colors.isEmpty());
        assertTrue(colors.stream().allMatch(c -> (c & 0xFFFFFF) == 0x00FF00));
        // Amount 0 stops new lines, so after lifetime plus one ticks every existing line has aged
        // out.
        cfg.speedLineAmount = 0;
        Game.tick(cfg.speedLineLifetime + 1);
        assertTrue(frameColors().isEmpty(), "aged out");
    }

    @Test
    void noSpeedLinesInThirdPersonOrWhenOff() {
        Game.MC.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        cfg.speedLines = true;
        glide();
        // Back in first person before the frame, any line drawn now would have been spawned during
        // the third-person ticks.
        Game.MC.options.setCameraType(CameraType.FIRST_PERSON);
        assertTrue(frameColors().isEmpty(), "none spawned in third person");
        cfg.speedLines = false;
        // One tick passes with speed lines off; turning them back on just before the frame shows
        // that nothing was spawned in that tick.
        Game.tick(1);
        cfg.speedLines = true;
        assertTrue(frameColors().isEmpty(), "none spawned when off");
    }
}
