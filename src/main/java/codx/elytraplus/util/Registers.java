/*
 * A non-instantiable holder for two static registration methods with empty bodies.
 */
package codx.elytraplus.util;

public final class Registers {

	private Registers() {}

	@SuppressWarnings("unused")
	public static void RegisterChunkGenerator() {
	}

	@SuppressWarnings("unused")
	public static void RegisterDataPacks() {
	}

}
