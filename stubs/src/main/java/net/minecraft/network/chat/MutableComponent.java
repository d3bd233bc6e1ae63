// Stand-in for Minecraft's mutable text component: a literal or a translation key with arguments, and a style.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getString() {
        if (text != null) {
            return text;
        }
        String pattern = language().get(key);
        if (pattern == null || args.length == 0) {
            // Without arguments the text is shown as written ("Alert at %").
            return pattern == null ? key : pattern;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        // The pattern is filled with String.format, unlike the game's own parser, which reads only
        // %s and %1$s-style markers.
        return String.format(pattern, shown);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/elytraplus/lang/en_us.json on the class path, as the game's language manager loads them. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            try {
                // Only this mod's English file is read, through the system class loader; the game
                // loads the chosen language of every namespace through its resource manager.
                for (URL url : Collections.list(ClassLoader.getSystemResources("assets/elytraplus/lang/en_us.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                        json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language file", e);
            }
            language = map;
        }
        return language;
    }
}
