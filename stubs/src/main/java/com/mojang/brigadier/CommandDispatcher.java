// Stand-in for Brigadier's dispatcher: runs the root command named by the first word of the input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    public Map<String, LiteralArgumentBuilder<S>> getRoots() {
        return roots;
    }

    /**
     * Matches only the first word and ignores the rest, while Brigadier parses every node and
     * throws CommandSyntaxException.
     */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> root = roots.get(input.trim().split(" ")[0]);
        if (root == null || root.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return root.getCommand().run(new CommandContext<>(source, input));
    }
}
