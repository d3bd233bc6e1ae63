/*
 * Drives the client flight assists in a running game and checks the effects on both the local
 * player and Game.PLAYER, the player the server side acts on. Each test changes config fields
 * freely, since every public config field is snapshotted before it and written back after it, and
 * both players are reset to standing at y 64 without a glider. fly() puts both players gliding at
 * y 150. routeEast() lays a stone floor at y 100 with a pool of one block, then counts the ticks
 * spent over it and the reroute bells.
 */
package codx.elytraplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.elytraplus.client.ElytraLocationDetailScreen;
import codx.elytraplus.client.ElytraPlusKeys;
import codx.elytraplus.client.FlightAssist;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.FlyLocation;
import codx.elytraplus.slot.ElytraSlotHolder;
import codx.elytraplus.slot.ElytraSlots;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The assist keys and preferences, the flight assists and Fly-To. */
class FlightAssistTest {
    /**
     * Public fields only, inherited ones included. The snapshot is shallow, so a list such as
     * savedLocations that is edited in place is not restored, which is why a test that adds a
     * location removes it itself.
     */
    private static final Field[] FIELDS = ElytraPlusConfig.class.getFields();
    /** First, so the game (and its game directory) starts before the config is read. */
    private final LocalPlayer client = Game.MC.player;
    private final ElytraPlusConfig cfg = ElytraPlusMod.config();
    /**
     * Indexed like FIELDS, one saved value per field.
     */
    private final Object[] saved = new Object[FIELDS.length];

    @BeforeEach
    void saveConfig() throws Exception {
        for (int i = 0; i < FIELDS.length; i++) {
            saved[i] = FIELDS[i].get(cfg);
        }
    }

    @AfterEach
    void restore() throws Exception {
        for (int i = 0; i < FIELDS.length; i++) {
            FIELDS[i].set(cfg, saved[i]);
        }
        // Rewrites the file too, because the Auto-Level key saves the config to disk during a
        // test.
        ElytraPlusMod.CONFIG.save();
        for (Player p : List.of(client, Game.PLAYER)) {
            p.stopFallFlying();
            p.setPos(0.5, 64, 0.5);
            p.setDeltaMovement(Vec3.ZERO);
            p.setOnGround(true);
            p.setXRot(0);
            p.setYRot(0);
            ElytraSlots.set(p, ItemStack.EMPTY);
        }
        Inventory inv = Game.PLAYER.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(Items.ELYTRA) || inv.getItem(i).is(Items.FIREWORK_ROCKET)) {
                inv.setItem(i, ItemStack.EMPTY);
            }
        }
        // Rockets left flying from a boost would otherwise keep pushing a player into the next
        // test.
        Game.SERVER.overworld().entities.removeIf(FireworkRocketEntity.class::isInstance);
        // With the glider gone, flyTo ends any route on its next tick, because canGlideUsing fails
        // on an empty chest item. The asserts then prove no test leaks a route or a glide.
        Game.tick(2);
        assertFalse(FlightAssist.isFlyToActive());
        assertFalse(Game.PLAYER.isFallFlying());
    }

    @Test
    void takeoffKeyLaunchesOnlyWithEasyTakeoffAndNotWhileGliding() {
        ElytraSlots.set(Game.PLAYER, new ItemStack(Items.ELYTRA));
        press(ElytraPlusKeys.TAKEOFF);
        Game.tick(2);
        // easyTakeoff is still off here, so the key press sends no request.
        assertFalse(Game.PLAYER.isFallFlying());

        cfg.easyTakeoff = true;
        press(ElytraPlusKeys.TAKEOFF);
        Game.tick(2);
        assertTrue(Game.PLAYER.isFallFlying());
        assertTrue(client.isFallFlying());
        // Lifted above the y 64 start, not merely flagged as gliding.
        assertTrue(client.getY() > 64.3);

        fly();
        press(ElytraPlusKeys.TAKEOFF);
        Game.tick(2);
        // Already gliding, the key is ignored, so the player keeps sinking instead of being
        // launched again.
        assertTrue(client.getDeltaMovement().y < 0);
    }

    @Test
    void boostKeyConsumesRocket() {
        fly();
        Game.PLAYER.getInventory().add(new ItemStack(Items.FIREWORK_ROCKET, 2));
        press(ElytraPlusKeys.BOOST);
        Game.tick(2);
        // One press sends one boost request, which uses one of the two rockets.
        assertEquals(1, count(Items.FIREWORK_ROCKET));
    }

    @Test
    void quickSwapKeyFillsThenStowsSlot() {
        Game.PLAYER.getInventory().setItem(0, new ItemStack(Items.ELYTRA));
        press(ElytraPlusKeys.QUICK_SWAP);
        Game.tick(2);
        assertTrue(ElytraSlots.get(Game.PLAYER).is(Items.ELYTRA));
        assertTrue(ElytraSlots.get(client).is(Items.ELYTRA));
        assertEquals(0, count(Items.ELYTRA));

        press(ElytraPlusKeys.QUICK_SWAP);
        Game.tick(2);
        assertTrue(ElytraSlots.get(Game.PLAYER).isEmpty());
        assertEquals(1, count(Items.ELYTRA));
    }

    @Test
    void preferencesReachServerWhenChanged() {
        // The preferences as the server stored them for this player.
        ElytraSlotHolder prefs = (ElytraSlotHolder) Game.PLAYER;
        cfg.elytraNeverBreaks = true;
        Game.tick(2);
        assertTrue(prefs.elytraplus$neverBreaksPref());
        assertFalse(prefs.elytraplus$safeFlightPref());

        cfg.elytraNeverBreaks = false;
        // The sent bitmask goes from 1 to 2, so sendPrefs sends again even though the player is
        // the same.
        cfg.safeFlight = true;
        Game.tick(2);
        assertFalse(prefs.elytraplus$neverBreaksPref());
        assertTrue(prefs.elytraplus$safeFlightPref());
    }

    @Test
    void pitchLockHoldsAngleUntilToggledOff() {
        cfg.pitchLockAngle = 20;
        fly();
        press(ElytraPlusKeys.PITCH_LOCK);
        // Pitch set away from the lock angle; the next tick must snap it back.
        client.setXRot(-30);
        Game.tick(1);
        assertEquals(20f, client.getXRot());

        // Second press toggles the lock off, so the pitch is left as set.
        press(ElytraPlusKeys.PITCH_LOCK);
        client.setXRot(-30);
        Game.tick(1);
        assertEquals(-30f, client.getXRot());
    }

    @Test
    void autoLevelKeyClimbsBelowCruiseThenHoldsPitchLockAngle() throws Exception {
        cfg.autoLevelClimbAngle = 30;
        cfg.pitchLockAngle = 5;
        cfg.flyCruiseAltitude = 200;
        fly();
        press(ElytraPlusKeys.AUTO_LEVEL);
        Game.tick(1);
        assertTrue(cfg.autoLevel);
        assertTrue(Files.readString(Game.DIR.resolve("config/elytraplus.json")).contains("\"autoLevel\": true"));
        // At y 150, below the cruise altitude of 200, cruisePitch returns the negated climb angle,
        // -30.
        assertEquals(-30f, client.getXRot());

        cfg.flyCruiseAltitude = 100;
        Game.tick(1);
        // Now above a cruise altitude of 100, so Auto-Level holds pitchLockAngle, 5.
        assertEquals(5f, client.getXRot());

        press(ElytraPlusKeys.AUTO_LEVEL);
        Game.tick(1);
        assertFalse(cfg.autoLevel);
    }

    @Test
    void autoFireworkBoostsOnlyBelowSpeedOncePerRocketFlight() {
        fly();
        Game.PLAYER.getInventory().add(new ItemStack(Items.FIREWORK_ROCKET, 10));
        cfg.autoFirework = true;
        client.setDeltaMovement(0, 0, 1.0);
        // A speed of 1.0 block per tick is not below the speed limit, so no rocket is used.
        Game.tick(5);
        assertEquals(10, count(Items.FIREWORK_ROCKET));

        // Always slow: one boost at once, then one per 20 ticks.
        cfg.autoFireworkSpeed = 5;
        Game.tick(41);
        // Trace: the first tick boosts and sets cooldown to 20. It counts down to 0 on tick 21,
        // which boosts again, and tick 41 boosts a third time. That leaves 10 - 3 = 7.
        assertEquals(7, count(Items.FIREWORK_ROCKET));
    }

    @Test
    void lowDurabilityAlertFlashesAndSoundsOnceAtThreshold() {
        cfg.lowDurabilityAlert = true;
        slotGlider(300);
        int start = Game.MC.level.sounds.size();
        assertFalse(FlightAssist.alertFlashing());

        // Damage 389 puts the glider at or below the threshold; the hotbar then shows it as 10%.
        slotGlider(389);
        cfg.wearOnHotbar = true;
        Set<Boolean> flashes = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            Game.tick(1);
            boolean flashing = FlightAssist.alertFlashing();
            flashes.add(flashing);
            // The hotbar wear icon draws in red while the alert flashes.
            assertEquals(flashing, Game.frame().drawn.stream().anyMatch(d -> d.what().equals("10%") && d.color() == 0xFFFF3030));
        }
        // alertFlashing is on for 5 ticks and off for 5, so 20 ticks see both states.
        assertEquals(Set.of(true, false), flashes);
        assertEquals(1, sounds(start, SoundEvents.NOTE_BLOCK_PLING));

        cfg.alertSound = false;
        slotGlider(300);
        slotGlider(389);
        // Dropping below the threshold again with the sound off plays nothing, so the count from
        // the first crossing stays 1.
        assertEquals(1, sounds(start, SoundEvents.NOTE_BLOCK_PLING));
    }

    @Test
    void goRequestsTakeoffAndBannerShowsNameAndDistance() {
        // Otherwise a column with no block below the player counts as unsafe and Fly-To would turn
        // away from the target.
        cfg.flyAvoidVoid = false;
        ElytraSlots.set(Game.PLAYER, new ItemStack(Items.ELYTRA));
        Game.tick(1);
        FlyLocation home = new FlyLocation("Home", 100.5, 70, 0.5);
        cfg.savedLocations.add(home);
        try {
            Game.MC.setScreen(new ElytraLocationDetailScreen(null, home));
            AbstractWidget go = Game.widget("Go");
            // Go closes the screen, so the click is pressed without the release Game.click sends.
            Game.MC.screen.mouseClicked(new MouseButtonEvent(go.getX() + 1, go.getY() + 1, 0), false);
            assertNull(Game.MC.screen);
            // Player at x 0.5, target at x 100.5: hypot(100, 0) rounds to 100.
            assertTrue(Game.frame().texts().contains("Flying to Home (100 blocks)"));
            // Not gliding, so flyTo sends a takeoff request marked as Fly-To.
            Game.tick(2);
            assertTrue(Game.PLAYER.isFallFlying());
            assertTrue(FlightAssist.isFlyToActive());
        } finally {
            cfg.savedLocations.remove(home);
        }
    }

    @Test
    void flyToHeadsForTargetClimbsToCruiseAndBoostsWhenSlow() {
        cfg.flyAvoidVoid = false;
        cfg.autoLevelClimbAngle = 30;
        cfg.flyCruiseAltitude = 165;
        cfg.flyMinSpeed = 0;
        fly();
        Game.PLAYER.getInventory().add(new ItemStack(Items.FIREWORK_ROCKET, 64));
        FlightAssist.startFlyTo("East", 1000.5, 64, 0.5);
        Game.tick(10);
        // dx = 1000 and dz = 0 give atan2(-1000, 0) = -90 degrees. At 15 degrees per tick that
        // heading is reached in 6 of the 10 ticks.
        assertEquals(-90f, client.getYRot(), 0.5f);
        // With a minimum of 0, speed * 20 < 0 never holds, so no boost is sent.
        assertEquals(64, count(Items.FIREWORK_ROCKET));

        // 17 blocks per second, so a boost is sent whenever the speed drops below 0.85 blocks per
        // tick.
        cfg.flyMinSpeed = 17;
        boolean climbed = false;
        boolean levelled = false;
        for (int i = 0; i < 60; i++) {
            Game.tick(1);
            climbed |= client.getY() < 165 && client.getXRot() == -30f;
            // Below 165, cruisePitch gives -30; at or above it gives the level pitch Fly-To passes
            // in, 0.
            levelled |= client.getY() >= 165 && client.getXRot() == 0f;
        }
        assertTrue(climbed && levelled);
        assertTrue(count(Items.FIREWORK_ROCKET) < 64);
        assertTrue(client.getX() > 40);
        assertTrue(FlightAssist.isFlyToActive());
    }

    @Test
    void flyToEndsOnArrivalOrWithoutGlider() {
        cfg.flyAvoidVoid = false;
        cfg.flyCruiseAltitude = 100;
        fly();
        Game.PLAYER.getInventory().add(new ItemStack(Items.FIREWORK_ROCKET, 64));
        FlightAssist.startFlyTo("Near", 20.5, 64, 0.5);
        for (int i = 0; i < 100 && FlightAssist.isFlyToActive(); i++) {
            Game.tick(1);
        }
        assertFalse(FlightAssist.isFlyToActive());
        // Routes end within ARRIVE_DISTANCE, measured on x and z only.
        assertTrue(Math.hypot(client.getX() - 20.5, client.getZ() - 0.5) <= 4);

        FlightAssist.startFlyTo("Far", 1000, 64, 0);
        // Taking the glider away ends the route on the next flyTo, however far the target is.
        ElytraSlots.set(Game.PLAYER, ItemStack.EMPTY);
        Game.tick(2);
        assertFalse(FlightAssist.isFlyToActive());
    }

    @Test
    void flyToReplansAroundAvoidedGroundWithAlarmAsSet() {
        // Without avoidance, the direct heading crosses the pool.
        assertTrue(routeEast(Blocks.WATER)[0] > 0);
        cfg.flyAvoidWater = true;
        // Avoided water is never flown over, and the first detour rings the bell once.
        assertArrayEquals(new int[]{0, 1}, routeEast(Blocks.WATER));
        cfg.flyRerouteAlarm = false;
        // Same route, with the alarm switched off.
        assertArrayEquals(new int[]{0, 0}, routeEast(Blocks.WATER));
        assertArrayEquals(new int[]{0, 0}, routeEast(Blocks.LAVA));
        assertArrayEquals(new int[]{0, 0}, routeEast(Blocks.AIR));
        // Lava is routed around until its avoidance is turned off.
        cfg.flyAvoidLava = false;
        assertTrue(routeEast(Blocks.LAVA)[0] > 0);
    }

    /** Flies east past a pool of that block (x 12..40, z -6..6) in stone ground; the ticks above it and the alarms. */
    private int[] routeEast(Block strip) {
        ground(strip);
        fly();
        client.setYRot(-90);
        client.setDeltaMovement(1, 0, 0);
        cfg.flyCruiseAltitude = 100;
        int start = Game.MC.level.sounds.size();
        FlightAssist.startFlyTo("East", 1000.5, 150, 0.5);
        int above = 0;
        for (int t = 0; t < 60; t++) {
            Game.tick(1);
            // The window spans pool columns x 24 to 52 with |z| up to 6, the same area ground()
            // fills.
            above += client.getX() >= 24 && client.getX() < 53 && Math.abs(Math.floor(client.getZ())) <= 6 ? 1 : 0;
        }
        int[] result = {above, sounds(start, SoundEvents.NOTE_BLOCK_BELL)};
        // A target at the player's own position is within ARRIVE_DISTANCE, so the next tick ends
        // the route before restore checks it.
        FlightAssist.startFlyTo("Here", client.getX(), 150, client.getZ());
        Game.tick(1);
        // Clears the floor again: with no block given, every column becomes air.
        ground(null);
        return result;
    }

    private void ground(Block strip) {
        for (int x = -10; x <= 110; x++) {
            for (int z = -30; z <= 30; z++) {
                // The pool lies 24 blocks east of the start, inside the 32-block look-ahead from
                // the first tick.
                Block b = strip == null ? Blocks.AIR : x >= 24 && x <= 52 && Math.abs(z) <= 6 ? strip : Blocks.STONE;
                Game.SERVER.overworld().setBlockAndUpdate(new BlockPos(x, 100, z), b.defaultBlockState());
            }
        }
    }

    /** The player high up (y 150), gliding on both sides with an elytra in the slot. */
    private void fly() {
        ElytraSlots.set(Game.PLAYER, new ItemStack(Items.ELYTRA));
        for (Player p : List.of(client, Game.PLAYER)) {
            p.setPos(0.5, 150, 0.5);
            p.setDeltaMovement(Vec3.ZERO);
            p.setOnGround(false);
        }
        // One tick so the client sees the new position before the server starts the glide.
        Game.tick(1);
        Game.PLAYER.tryToStartFallFlying();
        // Two ticks for the glide to reach the client, which the assert then requires.
        Game.tick(2);
        assertTrue(client.isFallFlying());
    }

    private void slotGlider(int damage) {
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(damage);
        ElytraSlots.set(Game.PLAYER, elytra);
        Game.tick(2);
    }

    private static void press(KeyMapping key) {
        key.setDown(true);
        // Down then up at once, so the key is not left held into later ticks.
        key.setDown(false);
    }

    private static int count(Item item) {
        Inventory inv = Game.PLAYER.getInventory();
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Sums stack counts over every inventory slot, so split stacks add up.
            n += inv.getItem(i).is(item) ? inv.getItem(i).getCount() : 0;
        }
        return n;
    }

    private static int sounds(int from, SoundEvent sound) {
        List<SoundEvent> all = Game.MC.level.sounds;
        // Only sounds played since index from, matched by equality.
        return (int) all.subList(from, all.size()).stream().filter(sound::equals).count();
    }
}
