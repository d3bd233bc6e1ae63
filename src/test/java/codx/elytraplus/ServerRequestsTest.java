/*
 * Drives the server side of gliding from the elytra slot: when a glide may start, glide events and
 * wear, safe flight against walls, slot enchantments, and the takeoff, boost, quick swap,
 * preference and policy requests. Requests go out through send(), which delivers the payload, runs
 * a server tick and then one more game tick so any answer reaches the client. Client movement goes
 * through moveClient so that the server sees the player's position. The live config is copied
 * before each test and written back field by field after it, and the world, inventory, effects,
 * riding, op status, client preferences and cached policy flags are reset, so the tests can run in
 * any order.
 */
package codx.elytraplus;

import static codx.elytraplus.Game.elytra;
import static codx.elytraplus.Game.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.codxlib.api.network.CodxNetwork;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.network.AdminPolicy;
import codx.elytraplus.network.AdminPolicyRequestPayload;
import codx.elytraplus.network.AdminPolicySetPayload;
import codx.elytraplus.network.BoostRequestPayload;
import codx.elytraplus.network.ClientPrefsPayload;
import codx.elytraplus.network.QuickSwapPayload;
import codx.elytraplus.network.TakeoffRequestPayload;
import codx.elytraplus.slot.ElytraSlotHolder;
import codx.elytraplus.slot.ElytraSlots;

import com.google.gson.Gson;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Gliding from the slot, wear, safe flight, slot enchantments and the server side of the requests. */
class ServerRequestsTest {
    /**
     * P is the server player whose state the requests change; LOCAL is the client player that
     * sends them.
     */
    private static final ServerPlayer P = Game.PLAYER;
    private final ElytraPlusConfig cfg = ElytraPlusMod.config();
    private ElytraPlusConfig saved;

    private static final Player LOCAL = Game.MC.player;
    private static final Inventory INV = P.getInventory();
    /**
     * An empty item entity that the riding checks use as a mount.
     */
    private static final ItemEntity VEHICLE = new ItemEntity(P.level(), 0, 64, 0, ItemStack.EMPTY);

    private static void op(boolean op) {
        Game.SERVER.getPlayerList().op(P, op);
    }

    /** Sent as the client sends it; the answer reaches the client. */
    private static void send(CustomPacketPayload payload) {
        CodxNetwork.sendToServer(payload);
        // The extra server tick handles the payload before Game.tick(1) runs client and server
        // together and brings back any reply.
        Game.SERVER.tick();
        Game.tick(1);
    }

    private static void moveClient(double y, double dz) {
        LOCAL.setPos(0.5, y, 0.5);
        LOCAL.setDeltaMovement(0, 0, dz);
        // The tick carries the client position to the server, so P ends up where LOCAL was put.
        Game.tick(1);
    }

    private static long glideEvents() {
        // Counts every glide event the level has recorded, so callers compare the counts before
        // and after.
        return P.level().gameEvents.stream().filter(e -> e == GameEvent.ELYTRA_GLIDE).count();
    }

    @BeforeEach
    void snapshot() {
        // A JSON round trip makes a separate copy that changes made during the test cannot reach.
        saved = new Gson().fromJson(new Gson().toJson(cfg), ElytraPlusConfig.class);
    }

    @AfterEach
    void reset() throws Exception {
        for (Field f : ElytraPlusConfig.class.getFields()) {
            f.set(cfg, f.get(saved));
        }
        // Blocks placed by tests sit above y 63 (the wall at y 69, water at the player's feet), so
        // this removes only those and keeps the ground.
        P.level().blocks.keySet().removeIf(pos -> pos.getY() > 63);
        P.stopFallFlying();
        P.stopRiding();
        P.removeEffect(MobEffects.LEVITATION);
        P.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        slot(ItemStack.EMPTY);
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            INV.setItem(i, ItemStack.EMPTY);
        }
        // Saving writes the restored config back, undoing the file write made by the policy test.
        ElytraPlusMod.CONFIG.save();
        // Clearing the client's cached flags means a later policy check can pass only on a fresh
        // reply.
        AdminPolicy.clientFlags = -1;
        // Both preferences go off: the first flag is never-breaks and the second is safe flight,
        // as the tests below use them.
        send(new ClientPrefsPayload(false, false));
        op(false);
        P.hurt(P.getHealth() - 20);
        P.setDeltaMovement(Vec3.ZERO);
        // Dropped gliders, rockets and any other entities a test spawned are removed; players
        // stay.
        P.level().entities.removeIf(e -> !(e instanceof Player));
        Game.tick(2);
        // Puts the client back on the ground at y 64 with no speed.
        moveClient(64, 0);
    }

    @Test
    void glidesFromTheSlotOnlyInTheAir() {
        // y 100 lifts the player off the ground so that a glide can start.
        moveClient(100, 0);
        slot(elytra());
        assertTrue(P.tryToStartFallFlying());
        P.stopFallFlying();

        P.addEffect(MobEffects.LEVITATION);
        // Levitation, riding and standing on the ground each block a start, the last even with a
        // chest glider worn.
        assertFalse(P.tryToStartFallFlying());
        P.removeEffect(MobEffects.LEVITATION);
        P.startRiding(VEHICLE);
        assertFalse(P.tryToStartFallFlying());
        P.stopRiding();
        P.setItemSlot(EquipmentSlot.CHEST, elytra());
        P.setOnGround(true);
        assertFalse(P.tryToStartFallFlying());
        P.setOnGround(false);

        slot(ItemStack.EMPTY);
        cfg.slotOnlyGliding = true;
        // With slotOnlyGliding on, the chest glider alone is not enough to start.
        assertFalse(P.tryToStartFallFlying());
        slot(elytra());
        assertTrue(P.tryToStartFallFlying());
        slot(ItemStack.EMPTY);
        Game.tick(1);
        // Emptying the slot ends the glide on the next tick.
        assertFalse(P.isFallFlying());
    }

    /** Slot wear over 20 ticks of gliding. */
    private static int slotWear() {
        moveClient(100, 0);
        slot(elytra());
        P.tryToStartFallFlying();
        Game.tick(20);
        P.stopFallFlying();
        // The damage after 20 ticks of gliding on a fresh slot glider.
        return slot().getDamageValue();
    }

    @Test
    void glideEventAndWearAndNeverBreaks() {
        moveClient(100, 0);
        slot(elytra());
        long events = glideEvents();
        assertTrue(P.tryToStartFallFlying());
        Game.tick(39);
        // 39 ticks give 3 glide events and 1 point of damage, and the 40th tick brings the 4th
        // event and the 2nd point, so an event comes every 10 ticks and a point of wear every 20.
        assertEquals(3, glideEvents() - events);
        assertEquals(1, slot().getDamageValue());
        Game.tick(1);
        assertEquals(4, glideEvents() - events);
        assertEquals(2, slot().getDamageValue());

        P.stopFallFlying();
        send(new ClientPrefsPayload(true, false));
        op(true);
        // No wear needs all three: the player's never-breaks preference, serverAllowNeverBreaks
        // and op status; dropping any one of them gives 1.
        assertEquals(0, slotWear());
        cfg.serverAllowNeverBreaks = false;
        assertEquals(1, slotWear());
        cfg.serverAllowNeverBreaks = true;
        op(false);
        assertEquals(1, slotWear());
        op(true);
        send(new ClientPrefsPayload(false, false));
        assertEquals(1, slotWear());

        ItemStack chest = elytra();
        P.setItemSlot(EquipmentSlot.CHEST, chest);
        // With gliders in both the chest and the slot, only one of them takes the point of wear.
        assertEquals(1, slotWear() + chest.getDamageValue());
    }

    /** Health lost when the client glides into the wall. */
    private float wallHit() {
        float before = P.getHealth();
        // Starting at y 70 and moving one block along +z drives the player into the stone at (0,
        // 69, 1).
        moveClient(70, 1);
        return before - P.getHealth();
    }

    @Test
    void safeFlightNeedsPolicyAndPreference() {
        moveClient(70, 0);
        slot(elytra());
        assertTrue(P.tryToStartFallFlying());
        Game.tick(2);
        P.level().setBlockAndUpdate(new BlockPos(0, 69, 1), Blocks.STONE.defaultBlockState());
        assertTrue(wallHit() > 0);
        send(new ClientPrefsPayload(false, true));
        // The safe flight preference stops the damage only while serverAllowSafeFlight is on.
        assertEquals(0, wallHit());
        cfg.serverAllowSafeFlight = false;
        assertTrue(wallHit() > 0);
    }

    @Test
    void slotEnchantmentsRunUntilTheGliderLeaves() {
        Holder<Enchantment> holder = Enchantments.holder(Enchantments.THORNS);
        Enchantment thorns = holder.value();
        ItemStack enchanted = elytra();
        // Thorns level 1 on the slot glider; its ticks counter shows how often the enchantment
        // ran.
        enchanted.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(new Object2IntOpenHashMap<>(Map.of(holder, 1))));
        slot(enchanted);
        int ticks = thorns.ticks;
        moveClient(66, 0);
        // One tick with the glider in the slot runs the enchantment once and records it as a
        // location effect.
        assertEquals(ticks + 1, thorns.ticks);
        assertTrue(P.locationEffects.contains(thorns));

        slot(ItemStack.EMPTY);
        Game.tick(2);
        // After the glider leaves, the counter stays put and the location effect is gone.
        assertEquals(ticks + 1, thorns.ticks);
        assertFalse(P.locationEffects.contains(thorns));
    }

    private static double lift(boolean force) {
        send(new TakeoffRequestPayload(force));
        // The vertical speed after one request is the lift; zeroing it keeps the next call
        // independent.
        double up = P.getDeltaMovement().y;
        P.setDeltaMovement(Vec3.ZERO);
        return up;
    }

    @Test
    void takeoffUnlessGlidingInWaterRidingOrNotAllowed() {
        // There is no lift without a glider, while gliding, in water, while riding, or when easy
        // takeoff is off.
        assertEquals(0, lift(false));
        slot(elytra());
        P.startFallFlying();
        assertEquals(0, lift(false));
        P.stopFallFlying();
        P.level().setBlockAndUpdate(P.blockPosition(), Blocks.WATER.defaultBlockState());
        assertEquals(0, lift(false));
        P.level().blocks.remove(P.blockPosition());
        P.startRiding(VEHICLE);
        assertEquals(0, lift(false));
        P.stopRiding();
        cfg.serverAllowEasyTakeoff = false;
        assertEquals(0, lift(false));
        cfg.serverAllowFlyTo = false;
        // A forced request still needs serverAllowFlyTo; with it on, takeoffBoost 0 still lifts
        // 0.1 even though easy takeoff is off.
        assertEquals(0, lift(true));
        cfg.serverAllowFlyTo = true;
        cfg.takeoffBoost = 0;
        assertEquals(0.1, lift(true), 1e-9);
        P.stopFallFlying();
        Game.tick(2);

        cfg.serverAllowEasyTakeoff = true;
        cfg.takeoffBoost = 0.6;
        send(new TakeoffRequestPayload(false));
        assertTrue(P.isFallFlying());
        // With a boost of 0.6 the lift equals the boost and the glide starts at once; the client
        // follows and rises above 64.3.
        assertEquals(0.6, P.getDeltaMovement().y, 1e-9);
        assertTrue(LOCAL.isFallFlying());
        assertTrue(LOCAL.getY() > 64.3);
    }

    @Test
    void boostUsesARocketOrFreeImpulse() {
        moveClient(100, 0);
        slot(elytra());
        INV.setItem(4, new ItemStack(Items.FIREWORK_ROCKET, 1));
        send(BoostRequestPayload.INSTANCE);
        // The player is not gliding yet, so the rocket in slot 4 is left alone.
        assertEquals(1, INV.getItem(4).getCount());
        assertTrue(P.tryToStartFallFlying());
        send(BoostRequestPayload.INSTANCE);
        assertTrue(INV.getItem(4).isEmpty());
        // While gliding, the rocket is used up and a rocket entity is spawned.
        assertTrue(P.level().entities.removeIf(e -> e instanceof FireworkRocketEntity));

        P.setDeltaMovement(Vec3.ZERO);
        cfg.boostRequiresFirework = false;
        cfg.serverAllowFreeBoost = false;
        send(BoostRequestPayload.INSTANCE);
        // No rockets are left, so the free impulse applies only while serverAllowFreeBoost is on.
        assertEquals(Vec3.ZERO, P.getDeltaMovement());
        cfg.serverAllowFreeBoost = true;
        send(BoostRequestPayload.INSTANCE);
        assertEquals(0.1, P.getDeltaMovement().y, 1e-9);
        // The free impulse is 0.1 up and 0.6 along +z, the way the player faces.
        assertEquals(0.6, P.getDeltaMovement().z, 1e-9);
    }

    @Test
    void quickSwapFillsStowsOrDrops() {
        INV.setItem(5, elytra());
        send(QuickSwapPayload.INSTANCE);
        assertTrue(slot().is(Items.ELYTRA));
        // A glider in the inventory moves into the empty elytra slot; the second request stows it
        // in the first free slot, index 0.
        assertTrue(INV.getItem(5).isEmpty());
        send(QuickSwapPayload.INSTANCE);
        assertTrue(slot().isEmpty());
        assertTrue(INV.getItem(0).is(Items.ELYTRA));

        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            INV.setItem(i, new ItemStack(Items.FIREWORK_ROCKET, 64));
        }
        slot(elytra());
        cfg.serverAllowQuickSwap = false;
        send(QuickSwapPayload.INSTANCE);
        assertTrue(slot().is(Items.ELYTRA));
        cfg.serverAllowQuickSwap = true;
        send(QuickSwapPayload.INSTANCE);
        assertTrue(slot().isEmpty());
        // With every inventory slot full and quick swap allowed, the glider is dropped into the
        // world as an item entity.
        assertTrue(P.level().entities.stream().anyMatch(e -> e instanceof ItemEntity i && i.item.is(Items.ELYTRA)));
    }

    @Test
    void clientPrefsReachTheServer() {
        send(new ClientPrefsPayload(true, false));
        // The first flag of the preferences payload is the never-breaks preference stored on the
        // server player.
        assertTrue(((ElytraSlotHolder) P).elytraplus$neverBreaksPref());
    }

    @Test
    void policyEditOnlyByOperators() throws Exception {
        int policy = AdminPolicy.pack(cfg);
        send(AdminPolicyRequestPayload.INSTANCE);
        // The reply to a request carries the same packed flags that the server config gives.
        assertEquals(policy, AdminPolicy.clientFlags);
        send(new AdminPolicySetPayload(10));
        // Sent by a non-operator, the set request changes neither the config nor the client's
        // copy.
        assertEquals(policy, AdminPolicy.pack(cfg));
        assertEquals(policy, AdminPolicy.clientFlags);

        op(true);
        send(new AdminPolicySetPayload(10));
        assertEquals(10, AdminPolicy.pack(cfg));
        assertEquals(10, AdminPolicy.clientFlags);
        // An accepted edit is unpacked into the config and saved, so the file then shows
        // serverAllowEasyTakeoff false.
        assertTrue(Files.readString(Game.DIR.resolve("config/elytraplus.json")).contains("\"serverAllowEasyTakeoff\": false"));
    }
}
