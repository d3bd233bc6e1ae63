/*
 * Provides the flight-assist settings as two columns of toggles and sliders, each bound directly
 * to a config field. Every callback writes its field and saves the config at once. The autoLevel,
 * autoFirework and lowDurabilityAlert toggles also rebuild the widgets, so their dependent sliders
 * appear or vanish and the rows below them shift. The screen links to the locations screen, and it
 * links to the admin screen only for players who pass ElytraPlusRules.cheatsEnabled.
 */
package codx.elytraplus.client;

import codx.codxlib.api.ui.CodxConfigScreen;
import codx.codxlib.api.ui.CodxWidgets;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.ElytraPlusRules;
import codx.elytraplus.config.ElytraPlusConfig;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ElytraAssistScreen extends CodxConfigScreen {
   private static final int ACCENT = -9444445;
   private static final int COL_W = 150;
   private static final int COL_GAP = 14;
   private static final int H = 20;
   private static final int GAP = 4;

   public ElytraAssistScreen(Screen parent) {
      super(parent, Component.translatable("screen.elytraplus.assist.title"), Component.translatable("screen.elytraplus.assist.subtitle"));
      this.setAccent(ACCENT);
   }

   @Override
   protected void addContents() {
      ElytraPlusConfig c = ElytraPlusMod.config();
      // Two 150 px columns plus the 14 px gap, so the pair is centred.
      int total = COL_W * 2 + COL_GAP;
      // With a width of 400, total is 314, leftX is 43 and rightX is 207.
      int leftX = (this.width - total) / 2;
      int rightX = leftX + COL_W + COL_GAP;
      int top = this.contentTop() + 14;
      // Each column keeps its own y cursor, so hiding rows in one column does not move the other.
      int yL = top;
      int yR = top;
      this.addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.safeFlight"), () -> c.safeFlight, v -> {
         c.safeFlight = v;
         ElytraPlusMod.CONFIG.save();
      }));
      yL += H + GAP;
      this.addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.autoLevel"), () -> c.autoLevel, v -> {
         c.autoLevel = v;
         ElytraPlusMod.CONFIG.save();
         // The rebuild runs addContents again with the new value, so the climb-angle and
         // cruise-altitude sliders show or hide.
         this.rebuildWidgets();
      }));
      yL += H + GAP;
      if (c.autoLevel) {
         // The climb angle ranges from 10 to 90 with no decimals. The cruise altitude is an
         // integer from 80 to 320.
         this.addRenderableWidget(CodxWidgets.doubleSlider(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.autoLevelClimbAngle"), 10.0, 90.0, 0, () -> c.autoLevelClimbAngle, v -> {
            c.autoLevelClimbAngle = v;
            ElytraPlusMod.CONFIG.save();
         }));
         yL += H + GAP;
         this.addRenderableWidget(CodxWidgets.intSlider(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.flyCruiseAltitude"), 80, 320, () -> c.flyCruiseAltitude, v -> {
            c.flyCruiseAltitude = v;
            ElytraPlusMod.CONFIG.save();
         }));
         yL += H + GAP;
      }

      this.addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.autoFirework"), () -> c.autoFirework, v -> {
         c.autoFirework = v;
         ElytraPlusMod.CONFIG.save();
         // The rebuild shows or hides the speed slider below this toggle.
         this.rebuildWidgets();
      }));
      yL += H + GAP;
      if (c.autoFirework) {
         // The firework speed ranges from 0.2 to 1.2 and is shown with two decimals.
         this.addRenderableWidget(CodxWidgets.doubleSlider(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.autoFireworkSpeed"), 0.2, 1.2, 2, () -> c.autoFireworkSpeed, v -> {
            c.autoFireworkSpeed = v;
            ElytraPlusMod.CONFIG.save();
         }));
         yL += H + GAP;
      }

      this.addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.boostRequiresFirework"), () -> c.boostRequiresFirework, v -> {
         c.boostRequiresFirework = v;
         ElytraPlusMod.CONFIG.save();
      }));
      yL += H + GAP;
      this.addRenderableWidget(CodxWidgets.toggle(leftX, yL, COL_W, H, Component.translatable("option.elytraplus.elytraNeverBreaks"), () -> c.elytraNeverBreaks, v -> {
         c.elytraNeverBreaks = v;
         ElytraPlusMod.CONFIG.save();
      }));
      yL += H + GAP;
      // The admin button sits at the bottom of the left column. It is left out entirely when there
      // is no player or the permission check fails.
      if (this.minecraft != null && ElytraPlusRules.cheatsEnabled(this.minecraft.player)) {
         this.addRenderableWidget(
            Button.builder(Component.translatable("screen.elytraplus.admin.open"), b -> this.minecraft.setScreen(new ElytraAdminScreen(this)))
               .bounds(leftX, yL, COL_W, H)
               .build()
         );
      }

      this.addRenderableWidget(CodxWidgets.toggle(rightX, yR, COL_W, H, Component.translatable("option.elytraplus.flightTimeTooltip"), () -> c.flightTimeTooltip, v -> {
         c.flightTimeTooltip = v;
         ElytraPlusMod.CONFIG.save();
      }));
      yR += H + GAP;
      // The pitch lock ranges from -45 to 45 degrees, with no decimals.
      this.addRenderableWidget(CodxWidgets.doubleSlider(rightX, yR, COL_W, H, Component.translatable("option.elytraplus.pitchLockAngle"), -45.0, 45.0, 0, () -> c.pitchLockAngle, v -> {
         c.pitchLockAngle = v;
         ElytraPlusMod.CONFIG.save();
      }));
      yR += H + GAP;
      this.addRenderableWidget(
         Button.builder(Component.translatable("screen.elytraplus.locations.open"), b -> this.minecraft.setScreen(new ElytraLocationsScreen(this)))
            .bounds(rightX, yR, COL_W, H)
            .build()
      );
      yR += H + GAP;
      this.addRenderableWidget(CodxWidgets.toggle(rightX, yR, COL_W, H, Component.translatable("option.elytraplus.lowDurabilityAlert"), () -> c.lowDurabilityAlert, v -> {
         c.lowDurabilityAlert = v;
         ElytraPlusMod.CONFIG.save();
         // The rebuild shows or hides the threshold slider and the sound toggle that depend on
         // this setting.
         this.rebuildWidgets();
      }));
      yR += H + GAP;
      if (c.lowDurabilityAlert) {
         // The alert threshold is an integer percentage from 5 to 50.
         this.addRenderableWidget(CodxWidgets.intSlider(rightX, yR, COL_W, H, Component.translatable("option.elytraplus.alertThresholdPct"), 5, 50, () -> c.alertThresholdPct, v -> {
            c.alertThresholdPct = v;
            ElytraPlusMod.CONFIG.save();
         }));
         yR += H + GAP;
         this.addRenderableWidget(CodxWidgets.toggle(rightX, yR, COL_W, H, Component.translatable("option.elytraplus.alertSound"), () -> c.alertSound, v -> {
            c.alertSound = v;
            ElytraPlusMod.CONFIG.save();
         }));
      }
   }

   @Override
   protected Component headerTag() {
      return Component.translatable("screen.elytraplus.assist.tag");
   }
}
