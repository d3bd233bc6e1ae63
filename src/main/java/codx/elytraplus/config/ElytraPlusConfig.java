package codx.elytraplus.config;

import codx.codxlib.api.ui.HudAnchor;
import codx.codxlib.api.ui.HudPosition;
import codx.elytraplus.slot.ElytraSlot;

import java.util.ArrayList;
import java.util.List;

/** All ElytraPlus settings in one tree. */
public final class ElytraPlusConfig {
    // --- Slot behavior -----------------------------------------------------
    /** Move a picked-up glider straight into the dedicated slot when it is empty. */
    public boolean autoEquipOnPickup = true;
    /** Only the dedicated slot's glider allows gliding. */
    public boolean slotOnlyGliding = false;
    /** Render your own dedicated-slot glider. */
    public boolean renderOwnElytra = true;
    /** Render other players' dedicated-slot gliders. */
    public boolean renderOthersElytra = true;
    /** Legacy render toggle, superseded by renderOwnElytra/renderOthersElytra. */
    @Deprecated public Boolean renderElytra = null;

    // --- Slot position -----------------------------------------------------
    public int slotOffsetX = ElytraSlot.SLOT_X;
    /**
     * Both offsets are read once, when each inventory menu is built. Menus that already exist keep
     * the old slot position.
     */
    public int slotOffsetY = ElytraSlot.SLOT_Y;

    // --- HUD: durability ---------------------------------------------------
    /** Durability display: true = remaining %, false = remaining uses. */
    public boolean showWearPercent = true;
    /** Put the wear readout in/next to the ElytraPlus slot itself. */
    public boolean wearInSlot = true;
    /** Put the wear readout on the hotbar. */
    public boolean wearOnHotbar = false;
    /** Wing-icon location (anchor + offset), scaled by {@link #hudScale}. */
    public HudPosition iconPosition = new HudPosition(HudAnchor.BOTTOM_CENTER, 103, -3);

    /** Global HUD/slot scale. */
    public double hudScale = 1.0;

    // --- Flight ------------------------------------------------------------
    public boolean elytraNeverBreaks = false;
    /** Easy takeoff: leave the ground without a jump-glide. */
    public boolean easyTakeoff = false;
    /** Strength of the easy-takeoff boost. */
    public double takeoffBoost = 0.6;

    /** Cancels elytra wall-collision damage. */
    public boolean safeFlight = false;
    /** Draw the flight HUD while flying. */
    public boolean flightHud = false;
    /** Show the flight time in tooltips. */
    public boolean flightTimeTooltip = true;
    /** Where the flight HUD sits (anchor + offset; scaled by {@link #hudScale}). Default top-left. */
    public HudPosition flightHudPosition = new HudPosition(HudAnchor.TOP_LEFT, 6, 6);

    // --- Trails ------------------------------------------------------------
    public boolean trailsEnabled = false;
    /**
     * Style and preset are chosen independently. TrailPreset.next() cycles in declaration order,
     * so reordering its constants changes the cycle.
     */
    public TrailStyle trailStyle = TrailStyle.PARTICLES;
    public TrailPreset trailPreset = TrailPreset.END_ROD;
    /** Trail density. */
    public int trailDensity = 2;
    /** Trail thickness. */
    public double trailThickness = 1.0;
    /** Trail length, as a settings index. */
    public int trailLength = 2;
    /** Default emitters at the two wing tips. */
    public List<EmitterPoint> trailEmitters = new ArrayList<>(List.of(
            new EmitterPoint(AttachPart.LEFT_WING_TIP),
            new EmitterPoint(AttachPart.RIGHT_WING_TIP)));
    /** When on, trails use the solid {@link #trailColor} (ARGB). */
    public boolean trailCustomColor = false;
    /**
     * ARGB with alpha in the top byte. It is only used while trailCustomColor is on.
     */
    public int trailColor = 0xFF55FFFF;

    // --- Speed lines -------------------------------------------------------
    public boolean speedLines = false;
    /** Streak colour as ARGB (like {@link #trailColor}). */
    public int speedLineColor = 0xFFFFFFFF;
    /** Streak length. */
    public double speedLineLength = 1.5;
    /** Number of streaks. */
    public int speedLineAmount = 10;
    /** How long each streak lives. */
    public int speedLineLifetime = 8;

    // --- Fly location book -------------------------------------------------
    /** Saved glide-to destinations. */
    public List<FlyLocation> savedLocations = new ArrayList<>();

    // --- Assists -----------------------------------------------------------
    /** Target glide angle for Pitch Lock, in degrees. */
    public double pitchLockAngle = 0.0;
    /**
     * Auto-Level climbs toward autoLevelClimbAngle, which is in degrees upward.
     */
    public boolean autoLevel = false;
    /** Pitch (degrees up) Auto-Level climbs at. */
    public double autoLevelClimbAngle = 90.0;
    public boolean autoFirework = false;
    public double autoFireworkSpeed = 0.45;
    /** Fly-To cruise altitude (Y) and minimum cruise speed. */
    public int flyCruiseAltitude = 200;
    /**
     * Used with flyCruiseAltitude: the route cruises at Y 200 and no slower than this speed.
     */
    public double flyMinSpeed = 17.0;
    /** Fly-To: route around water, lava and the void. */
    public boolean flyAvoidWater = false;
    public boolean flyAvoidLava = true;
    public boolean flyAvoidVoid = true;
    /** Fly-To: sound an alarm when the route replans. */
    public boolean flyRerouteAlarm = true;
    /** Boosting requires a firework rocket. */
    public boolean boostRequiresFirework = true;
    /** Alert when the elytra drains to the threshold. */
    public boolean lowDurabilityAlert = false;
    /**
     * Percent remaining that triggers lowDurabilityAlert. With the default of 10, the alert fires
     * once the glider drops to 10%.
     */
    public int alertThresholdPct = 10;
    public boolean alertSound = true;

    // --- Server permissions --------------------------------------------------
    // Each gates the corresponding feature server-wide.
    public boolean serverAllowEasyTakeoff = true;
    public boolean serverAllowFlyTo = true;
    public boolean serverAllowFreeBoost = true;
    public boolean serverAllowQuickSwap = true;
    /**
     * LivingEntityMixin reads this together with the player's own preference, and both must be
     * true. serverAllowNeverBreaks is likewise combined with the player preference and cheats.
     */
    public boolean serverAllowSafeFlight = true;
    public boolean serverAllowNeverBreaks = true;
}
