/*
 * Declares platform hooks for version lookup and registering built-in resource packs.
 */
package codx.elytraplus.platform;

public interface IPlatformHelper {
    
    String getModVersion();

    String getMinecraftVersion();
    
	void registerBuiltinResourcePacks();
    
}
