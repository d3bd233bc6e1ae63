// Replacement for the codxlib client command helper: root commands join the client's command line.
package codx.codxlib.api.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;

public final class CodxCommands {
    private CodxCommands() {
    }

    @SuppressWarnings("unchecked")
    public static <S> void registerClient(Supplier<LiteralArgumentBuilder<S>> factory) {
        Minecraft.getInstance().commands.register((LiteralArgumentBuilder<Object>) factory.get());
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }
}
