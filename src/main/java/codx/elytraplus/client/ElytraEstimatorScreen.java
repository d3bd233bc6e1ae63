/*
 * Takes a flight distance as input and shows estimates for height, angle, speed, rockets and
 * durability. The values come from FlightEstimate. Nothing is stored: drawExtras parses the box
 * and recomputes every value on each frame, so the output follows typing without any change
 * listener. The rocket count depends on the computed height, so the height must be worked out
 * first.
 */
package codx.elytraplus.client;

import codx.codxlib.api.ui.CodxConfigScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ElytraEstimatorScreen extends CodxConfigScreen {
   private static final int ACCENT = -9444445;
   private EditBox distanceBox;

   public ElytraEstimatorScreen(Screen parent) {
      super(parent, Component.translatable("screen.elytraplus.estimator.title"), Component.translatable("screen.elytraplus.estimator.subtitle"));
      this.setAccent(ACCENT);
   }

   @Override
   protected void addContents() {
      int w = 140;
      int h = 20;
      // The box sits 30 px right of centre so that the distance label drawn at width/2 - 140 fits
      // beside it.
      int x = this.width / 2 - w / 2 + 30;
      int y = this.contentTop() + 18;
      this.distanceBox = new EditBox(this.font, x, y, w, h, Component.literal("Distance"));
      this.distanceBox.setMaxLength(8);
      this.distanceBox.setValue("1000");
      this.addRenderableWidget(this.distanceBox);
   }

   /**
    * Negative input is clamped to 0 and unparsable input gives 0. So "-50" and "abc" both estimate
    * a zero distance.
    */
   private double distance() {
      try {
         return Math.max(0.0, Double.parseDouble(this.distanceBox.getValue().trim()));
      } catch (NumberFormatException e) {
         return 0.0;
      }
   }

   @Override
   protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      int labelX = this.width / 2 - 140;
      int y = this.contentTop() + 24;
      graphics.text(this.font, Component.translatable("screen.elytraplus.estimator.distance"), labelX, y, 0xFFFFFFFF, true);
      double d = this.distance();
      int height = FlightEstimate.optimalHeight(d);
      // This uses the height from the line above, so the two calls must stay in this order.
      int rockets = FlightEstimate.rockets(d, height);
      int durability = FlightEstimate.durability(d);
      int ry = this.contentTop() + 64;
      int gap = 14;
      this.line(graphics, labelX, ry, "screen.elytraplus.estimator.height", height + " blocks");
      this.line(graphics, labelX, ry += gap, "screen.elytraplus.estimator.angle", FlightEstimate.optimalAngle() + "° down");
      this.line(graphics, labelX, ry += gap, "screen.elytraplus.estimator.speed", String.format("%.0f b/s", FlightEstimate.cruiseSpeed()));
      this.line(graphics, labelX, ry += gap, "screen.elytraplus.estimator.rockets", "~" + rockets);
      // The durability is divided by 432 and shown as a count of elytras, so 864 displays "2.00
      // elytras".
      this.line(
         graphics, labelX, ry += gap, "screen.elytraplus.estimator.durability", "~" + durability + "  (" + String.format("%.2f", durability / 432.0) + " elytras)"
      );
   }

   /**
    * The key text is drawn in grey and its value in the accent colour, in a column 150 px to the
    * right.
    */
   private void line(GuiGraphicsExtractor graphics, int x, int y, String key, String value) {
      graphics.text(this.font, Component.translatable(key), x, y, 0xFFBFBFBF, true);
      graphics.text(this.font, Component.literal(value), x + 150, y, ACCENT, true);
   }

   @Override
   protected Component headerTag() {
      return Component.translatable("screen.elytraplus.estimator.tag");
   }
}
