/*
 * Provides a form that adds a named flight target to the saved locations in the config. It is
 * prefilled with the player's rounded position and a numbered default name. Both buttons go
 * through save, which parses all three coordinates and then appends and persists only if every one
 * is valid. One button returns to the parent screen, and the other starts a fly-to through
 * FlightAssist and closes the GUI. The labels are drawn separately in drawExtras on the same row
 * offsets.
 */
package codx.elytraplus.client;

import codx.codxlib.api.ui.CodxConfigScreen;
import codx.elytraplus.ElytraPlusMod;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.config.FlyLocation;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ElytraAddLocationScreen extends CodxConfigScreen {
   private static final int ACCENT = -9444445;
   private static final int BOX_W = 150;
   private static final int H = 20;
   private static final int GAP = 6;
   private EditBox nameBox;
   private EditBox xBox;
   private EditBox yBox;
   private EditBox zBox;
   private int labelX;

   public ElytraAddLocationScreen(Screen parent) {
      super(parent, Component.translatable("screen.elytraplus.addLocation.title"), Component.translatable("screen.elytraplus.addLocation.subtitle"));
      this.setAccent(ACCENT);
   }

   @Override
   protected void addContents() {
      int boxX = this.width / 2 - 10;
      // Labels are drawn 44 px left of the boxes, and both buttons start at this same x.
      this.labelX = boxX - 44;
      int y = this.contentTop() + 20;
      double px = 0.0;
      double py = 0.0;
      double pz = 0.0;
      // With no player loaded, the coordinates stay at 0.
      if (this.minecraft != null && this.minecraft.player != null) {
         // Math.round returns a long, so 123.6 becomes 124 and shows as "124".
         px = Math.round(this.minecraft.player.getX());
         py = Math.round(this.minecraft.player.getY());
         pz = Math.round(this.minecraft.player.getZ());
      }

      this.nameBox = this.makeBox(boxX, y, Component.literal("Name"), false);
      // The default name counts existing entries; with 2 saved locations it reads "Location 3".
      this.nameBox.setValue("Location " + (ElytraPlusMod.config().savedLocations.size() + 1));
      y += 26;
      this.xBox = this.makeBox(boxX, y, Component.literal("X"), true);
      this.xBox.setValue(String.valueOf((long)px));
      y += 26;
      this.yBox = this.makeBox(boxX, y, Component.literal("Y"), true);
      this.yBox.setValue(String.valueOf((long)py));
      y += 26;
      this.zBox = this.makeBox(boxX, y, Component.literal("Z"), true);
      this.zBox.setValue(String.valueOf((long)pz));
      y += 32;
      int half = 72;
      this.addRenderableWidget(
         Button.builder(Component.translatable("screen.elytraplus.addLocation.save"), b -> {
               // If save returns null because a coordinate is invalid, the screen stays open so
               // the input can be corrected.
               if (this.save() != null) {
                  this.minecraft.setScreen(this.parent);
               }
            })
            .bounds(this.labelX, y, half + 22, H)
            .build()
      );
      this.addRenderableWidget(
         Button.builder(Component.translatable("screen.elytraplus.addLocation.saveFly"), b -> {
               FlyLocation loc = this.save();
               if (loc != null) {
                  FlightAssist.startFlyTo(loc.name, loc.x, loc.y, loc.z);
                  // A null screen closes the GUI entirely, so flight starts with no menu open.
                  this.minecraft.setScreen(null);
               }
            })
            .bounds(this.labelX + half + 22 + GAP, y, half + 22, H)
            .build()
      );
   }

   private EditBox makeBox(int x, int y, Component label, boolean numeric) {
      // The width is chosen by comparing the label text, so the name box is 180 px wide and the
      // others are 150 px. Renaming the "Name" label would change this width.
      int w = label.getString().equals("Name") ? 180 : BOX_W;
      EditBox box = new EditBox(this.font, x, y, w, H, label);
      // The numeric flag only changes the length limit (12 characters versus 32); it does not
      // filter the characters typed.
      box.setMaxLength(numeric ? 12 : 32);
      this.addRenderableWidget(box);
      return box;
   }

   /**
    * Returns null and saves nothing if any coordinate fails to parse. A blank name becomes
    * "Location"; any other name is trimmed.
    */
   private FlyLocation save() {
      Double x = parse(this.xBox.getValue());
      Double y = parse(this.yBox.getValue());
      Double z = parse(this.zBox.getValue());
      if (x != null && y != null && z != null) {
         String name = this.nameBox.getValue().isBlank() ? "Location" : this.nameBox.getValue().trim();
         ElytraPlusConfig c = ElytraPlusMod.config();
         FlyLocation loc = new FlyLocation(name, x, y, z);
         c.savedLocations.add(loc);
         ElytraPlusMod.CONFIG.save();
         return loc;
      } else {
         return null;
      }
   }

   /**
    * Accepts any text Double.parseDouble takes after trimming, so "1e3" gives 1000.0. Returns null
    * rather than throwing.
    */
   private static Double parse(String s) {
      try {
         return Double.parseDouble(s.trim());
      } catch (NumberFormatException e) {
         return null;
      }
   }

   @Override
   protected void drawExtras(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      // The start of contentTop + 20 and the 26 px steps must match addContents, or the labels
      // drift away from their boxes.
      int y = this.contentTop() + 20;
      graphics.text(this.font, Component.literal("Name"), this.labelX, y + 6, 0xFFFFFFFF, false);
      y += 26;
      graphics.text(this.font, Component.literal("X"), this.labelX, y + 6, 0xFFFFFFFF, false);
      y += 26;
      graphics.text(this.font, Component.literal("Y"), this.labelX, y + 6, 0xFFFFFFFF, false);
      y += 26;
      graphics.text(this.font, Component.literal("Z"), this.labelX, y + 6, 0xFFFFFFFF, false);
   }

   @Override
   protected Component headerTag() {
      return Component.translatable("screen.elytraplus.locations.tag");
   }
}
