/*
 * Decides whether a player may use the mod's admin-only features.
 */
package codx.elytraplus;

import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Player;

public final class ElytraPlusRules {
   private ElytraPlusRules() {
   }

   /**
    * A null player is never allowed. This check also decides whether the assist screen shows its
    * admin button.
    */
   public static boolean cheatsEnabled(Player player) {
      // Admin gating: requires the gamemaster command permission.
      return player != null && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
   }
}
