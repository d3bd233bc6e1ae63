/*
 * Holds the mod's shared constants, its logger and its JSON config, and runs the common startup
 * sequence. The Modrinth slug is read once from a bundled properties resource when the class
 * loads. The slug falls back to the mod id if that resource yields nothing usable. commonInit
 * migrates old config values before the registrations run, then hands the slug and mod version to
 * the update checker. The deprecated init simply forwards to commonInit.
 */
package codx.elytraplus;

import codx.codxlib.api.CodxLib;
import codx.codxlib.api.JsonConfig;
import codx.codxlib.api.ModInfo;
import codx.codxlib.api.UpdateChecker;
import codx.elytraplus.config.ElytraPlusConfig;
import codx.elytraplus.network.ElytraSlotNetwork;
import codx.elytraplus.util.Registers;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElytraPlusMod {
   public static final String MOD_ID = "elytraplus";
   public static final String MODRINTH_SLUG = readModrinthSlug();
   public static final String MOD_SAYS = "elytraplus: ";
   public static final Logger LOGGER = LoggerFactory.getLogger("ElytraPlus");
   public static final JsonConfig<ElytraPlusConfig> CONFIG = JsonConfig.forMod(MOD_ID, ElytraPlusConfig.class, ElytraPlusConfig::new);

   public static ElytraPlusConfig config() {
      return CONFIG.get();
   }

   /**
    * Returns the trimmed modrinth_slug value from mod-metadata.properties, so "  my-slug " becomes
    * "my-slug". MOD_ID is returned when the resource is absent, the key is missing or blank, or
    * loading throws.
    */
   private static String readModrinthSlug() {
      Properties properties = new Properties();

      try {
         try (InputStream input = ElytraPlusMod.class.getClassLoader().getResourceAsStream("mod-metadata.properties")) {
            if (input != null) {
               properties.load(input);
               String slug = properties.getProperty("modrinth_slug", "").trim();
               if (!slug.isEmpty()) {
                  return slug;
               }
            }
         }
      } catch (Exception e) {
         // Missing or unreadable metadata falls back to the mod id.
      }

      return MOD_ID;
   }

   public static void commonInit() {
      commonInit(true);
   }

   /**
    * The config is migrated first, so the later steps see the split render fields. Only the chunk
    * generator registration is optional; data packs, the network channel and the update checker
    * are always registered.
    */
   public static void commonInit(boolean registerChunkGenerator) {
      migrateConfig();
      if (registerChunkGenerator) {
         Registers.RegisterChunkGenerator();
      }

      Registers.RegisterDataPacks();
      ElytraSlotNetwork.register();
      UpdateChecker.register(ModInfo.of(MOD_ID, MODRINTH_SLUG, CodxLib.version(MOD_ID)));
      LOGGER.info("[ElytraPlus] Common init complete.");
   }

   /**
    * Copies a leftover single renderElytra value into both renderOwnElytra and renderOthersElytra,
    * then nulls it and saves. Because the field is cleared, this runs once; when it is already
    * null, nothing is written.
    */
   private static void migrateConfig() {
      ElytraPlusConfig c = config();
      if (c.renderElytra != null) {
         c.renderOwnElytra = c.renderElytra;
         c.renderOthersElytra = c.renderElytra;
         c.renderElytra = null;
         CONFIG.save();
      }
   }

   /** @deprecated use {@link #commonInit()} */
   @Deprecated
   public static void init() {
      // Forwards to the no-argument commonInit, so the chunk generator is registered too.
      commonInit();
   }
}
