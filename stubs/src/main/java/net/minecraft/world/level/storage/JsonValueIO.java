// Stand-in for Minecraft's save data: entity data written to and read from a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public final class JsonValueIO implements ValueOutput, ValueInput {
    public final JsonObject json;

    public JsonValueIO(JsonObject json) {
        this.json = json;
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        json.add(key, codec.encode(value));
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return json.has(key) ? Optional.of(codec.decode(json.get(key))) : Optional.empty();
    }
}
