package codx.elytraplus.client;

import codx.codxlib.api.network.CodxNetwork;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.network.BoostRequestPayload;
import codx.elytraplus.network.ClientPrefsPayload;
import codx.elytraplus.network.QuickSwapPayload;
import codx.elytraplus.network.TakeoffRequestPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Client-side flight assists: the key actions, Pitch Lock, Auto-Level, Auto Firework, the alert and Fly-To. */
public final class FlightAssist {
    /** Ticks between automatic boosts, about one rocket's flight. */
    private static final int BOOST_INTERVAL = 20;
    /** Ticks between Fly-To takeoff requests while the player is still not gliding. */
    private static final int TAKEOFF_RETRY = 10;
    /** The alert icon switches on or off every 5 ticks, twice a second. */
    private static final int FLASH_TICKS = 5;
    /** Fly-To ends within this many blocks of the target, measured horizontally. */
    private static final double ARRIVE_DISTANCE = 4.0;
    /** How far ahead on the heading Fly-To looks at the ground: room to turn aside at gliding speed. */
    private static final double LOOK_AHEAD = 32.0;
    /** Replanning tries headings this many degrees apart, nearest first. */
    private static final int REPLAN_STEP = 15;
    /** Fly-To turns at most this many degrees per tick. */
    private static final float MAX_TURN = 15.0F;

    private static String flyToName;
    private static double targetX;
    private static double targetZ;
    private static boolean flyToActive;
    /** Degrees added to the direct heading while routing around unsafe ground; 0 flies direct. */
    private static int detour;

    private static boolean pitchLock;
    /** Ticks until the next automatic boost or Fly-To takeoff request. */
    private static int cooldown;
    private static boolean wasGliding;
    /** The player the preferences were last sent for, and what was sent (bit 0 never breaks, bit 1 safe flight). */
    private static LocalPlayer prefsSentTo;
    private static int sentPrefs;
    private static boolean alertLow;
    private static int alertTicks;

    private FlightAssist() {
    }

    public static void startFlyTo(String name, double x, double y, double z) {
        flyToName = name;
        targetX = x;
        targetZ = z;
        detour = 0;
        flyToActive = true;
    }

    public static boolean isFlyToActive() {
        return flyToActive;
    }

    public static String flyToName() {
        return flyToName;
    }

    public static int flyToDistance(LocalPlayer player) {
        return (int) Math.round(Math.hypot(targetX - player.getX(), targetZ - player.getZ()));
    }

    public static boolean alertFlashing() {
        return alertLow && alertTicks / FLASH_TICKS % 2 == 0;
    }

    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            // Out of a world: the route ends, the next world gets the preferences again, no alert shows.
            flyToActive = false;
            prefsSentTo = null;
            alertLow = false;
            return;
        }
        ElytraPlusConfig cfg = ElytraPlusMod.config();
        sendPrefs(player, cfg);
        boolean gliding = player.isFallFlying();
        // A glide that starts or ends has no earlier rocket still pushing it.
        if (gliding != wasGliding) {
            wasGliding = gliding;
            cooldown = 0;
        } else if (cooldown > 0) {
            cooldown--;
        }
        keys(cfg, gliding);
        if (flyToActive) {
            flyTo(player, cfg, gliding);
        } else if (gliding && cfg.autoLevel) {
            player.setXRot(cruisePitch(player, cfg, (float) cfg.pitchLockAngle));
        } else if (gliding && pitchLock) {
            player.setXRot((float) cfg.pitchLockAngle);
        }
        // Auto Firework's speed is in blocks per tick, Fly-To's minimum in blocks per second.
        double speed = player.getDeltaMovement().length();
        if (gliding && cooldown == 0 && (cfg.autoFirework && speed < cfg.autoFireworkSpeed
                || flyToActive && speed * 20 < cfg.flyMinSpeed)) {
            CodxNetwork.sendToServer(BoostRequestPayload.INSTANCE);
            cooldown = BOOST_INTERVAL;
        }
        alert(player, cfg);
    }

    private static void keys(ElytraPlusConfig cfg, boolean gliding) {
        while (ElytraPlusKeys.TAKEOFF.consumeClick()) {
            if (cfg.easyTakeoff && !gliding) {
                CodxNetwork.sendToServer(new TakeoffRequestPayload(false));
            }
        }
        while (ElytraPlusKeys.BOOST.consumeClick()) {
            if (gliding) {
                CodxNetwork.sendToServer(BoostRequestPayload.INSTANCE);
                cooldown = BOOST_INTERVAL;
            }
        }
        while (ElytraPlusKeys.QUICK_SWAP.consumeClick()) {
            CodxNetwork.sendToServer(QuickSwapPayload.INSTANCE);
        }
        while (ElytraPlusKeys.PITCH_LOCK.consumeClick()) {
            pitchLock = !pitchLock;
        }
        while (ElytraPlusKeys.AUTO_LEVEL.consumeClick()) {
            cfg.autoLevel = !cfg.autoLevel;
            ElytraPlusMod.CONFIG.save();
        }
    }

    private static void sendPrefs(LocalPlayer player, ElytraPlusConfig cfg) {
        int prefs = (cfg.elytraNeverBreaks ? 1 : 0) | (cfg.safeFlight ? 2 : 0);
        if (player != prefsSentTo || prefs != sentPrefs) {
            CodxNetwork.sendToServer(new ClientPrefsPayload(cfg.elytraNeverBreaks, cfg.safeFlight));
            prefsSentTo = player;
            sentPrefs = prefs;
        }
    }

    /** Climbs at the climb angle (negative pitch looks up) below the cruise altitude, else holds levelPitch. */
    private static float cruisePitch(LocalPlayer player, ElytraPlusConfig cfg, float levelPitch) {
        return player.getY() < cfg.flyCruiseAltitude ? (float) -cfg.autoLevelClimbAngle : levelPitch;
    }

    private static void flyTo(LocalPlayer player, ElytraPlusConfig cfg, boolean gliding) {
        double dx = targetX - player.getX();
        double dz = targetZ - player.getZ();
        if (Math.hypot(dx, dz) <= ARRIVE_DISTANCE
                || !LivingEntity.canGlideUsing(ElytraWear.activeElytra(player), EquipmentSlot.CHEST)) {
            flyToActive = false;
            return;
        }
        if (player.onGround() || !gliding) {
            if (cooldown == 0) {
                CodxNetwork.sendToServer(new TakeoffRequestPayload(true));
                cooldown = TAKEOFF_RETRY;
            }
            return;
        }
        // Yaw 0 looks along +z; looking along +x is yaw -90.
        float direct = (float) Math.toDegrees(Math.atan2(-dx, dz));
        if (safeAhead(player, cfg, direct)) {
            detour = 0;
        } else if (detour == 0 || !safeAhead(player, cfg, direct + detour)) {
            int found = safeDetour(player, cfg, direct);
            // No safe heading at all keeps the direct one, without an alarm; a new detour for the same obstacle rings none.
            if (found != 0 && detour == 0 && cfg.flyRerouteAlarm) {
                player.playSound(SoundEvents.NOTE_BLOCK_BELL, 1.0F, 0.5F);
            }
            detour = found;
        }
        float turn = Mth.wrapDegrees(direct + detour - player.getYRot());
        player.setYRot(player.getYRot() + Mth.clamp(turn, -MAX_TURN, MAX_TURN));
        player.setXRot(cruisePitch(player, cfg, 0.0F));
    }

    /** The nearest offset from the direct heading whose ground ahead is safe, or 0 when there is none. */
    private static int safeDetour(LocalPlayer player, ElytraPlusConfig cfg, float direct) {
        for (int offset = REPLAN_STEP; offset <= 180; offset += REPLAN_STEP) {
            if (safeAhead(player, cfg, direct + offset)) {
                return offset;
            }
            if (safeAhead(player, cfg, direct - offset)) {
                return -offset;
            }
        }
        return 0;
    }

    /** Safe when every column from the player up to LOOK_AHEAD blocks along the heading is. */
    private static boolean safeAhead(LocalPlayer player, ElytraPlusConfig cfg, float yaw) {
        double rad = Math.toRadians(yaw);
        for (int d = 1; d <= LOOK_AHEAD; d++) {
            if (!safeColumn(player, cfg, player.getX() - Math.sin(rad) * d, player.getZ() + Math.cos(rad) * d)) {
                return false;
            }
        }
        return true;
    }

    /** The first block below decides: water or lava when avoided; nothing down to the void when avoided. */
    private static boolean safeColumn(LocalPlayer player, ElytraPlusConfig cfg, double x, double z) {
        Level level = player.level();
        for (int y = (int) Math.floor(player.getY()); y >= level.getMinY(); y--) {
            BlockState state = level.getBlockState(BlockPos.containing(x, y, z));
            if (!state.isAir()) {
                return !(cfg.flyAvoidWater && state.is(Blocks.WATER) || cfg.flyAvoidLava && state.is(Blocks.LAVA));
            }
        }
        return !cfg.flyAvoidVoid;
    }

    private static void alert(LocalPlayer player, ElytraPlusConfig cfg) {
        ItemStack glider = ElytraWear.activeElytra(player);
        boolean low = cfg.lowDurabilityAlert && !glider.isEmpty()
                && ElytraWear.percent(glider) <= cfg.alertThresholdPct;
        // The sound plays once, as the glider first drops to the threshold.
        if (low && !alertLow && cfg.alertSound) {
            player.playSound(SoundEvents.NOTE_BLOCK_PLING, 1.0F, 1.0F);
        }
        alertTicks = low ? alertTicks + 1 : 0;
        alertLow = low;
    }
}
