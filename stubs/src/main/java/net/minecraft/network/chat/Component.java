// Stand-in for Minecraft's text component.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** The text as shown: a translation key resolves through the language file. */
    String getString();

    Style getStyle();
}
