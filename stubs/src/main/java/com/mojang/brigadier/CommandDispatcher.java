// Stand-in for Brigadier's CommandDispatcher: a small working replacement (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        // A second registration under the same name replaces the earlier literal in this stub,
        // while Brigadier merges the new node's children into the existing one.
        root.getChildren().removeIf(c -> c instanceof LiteralArgumentBuilder<?> l && l.getName().equals(command.getName()));
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException unknown = new CommandSyntaxException("Unknown or incomplete command: " + input);
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> args = new HashMap<>();
        for (String word : input.strip().split(" +")) {
            if (word.isEmpty()) continue;
            ArgumentBuilder<S, ?> next = node.getChildren().stream()
                    .filter(c -> c instanceof LiteralArgumentBuilder<?> l && l.getName().equals(word)).findFirst().orElse(null);
            CommandSyntaxException error = unknown;
            int candidates = 0;
            for (ArgumentBuilder<S, ?> c : node.getChildren()) {
                if (next != null || !(c instanceof RequiredArgumentBuilder<?, ?> r)) continue;
                candidates++;
                try {
                    args.put(r.getName(), r.getType().parse(word));
                    next = c;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw candidates == 1 ? error : unknown;
            node = next;
        }
        if (node.getCommand() == null) throw unknown;
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
