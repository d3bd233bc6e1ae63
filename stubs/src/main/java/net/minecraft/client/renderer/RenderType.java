// Stand-in for Minecraft's render type.
package net.minecraft.client.renderer;

public record RenderType(String name) {
}
