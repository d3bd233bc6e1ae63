// Stand-in for Minecraft's input key constants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {
    }

    /**
     * Holds only the key code, while Minecraft's Key also carries a type and a name.
     */
    public record Key(int getValue) {
    }
}
