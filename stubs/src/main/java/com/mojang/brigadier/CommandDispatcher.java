// Stand-in for Brigadier: the command tree; runs a command line (the host offers no completions).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        return find(root, new StringReader(input), source, arguments).run(new CommandContext<>(source, arguments));
    }

    /** Tries each usable child in turn, backtracking; when none fits, the error that got furthest is thrown. */
    private Command<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor(), furthest = -1;
        CommandSyntaxException error = reader.error("Unknown or incomplete command");
        // Children are tried in registration order and the first full parse wins, while Brigadier
        // parses every child and keeps the best result.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                child.parse(reader, parsed);
                Command<S> command = child.getCommand();
                if (reader.canRead()) {
                    if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
                    reader.skip();
                    command = find(child, reader, source, parsed);
                } else if (command == null) {
                    throw reader.error("Unknown or incomplete command");
                }
                arguments.putAll(parsed);
                return command;
            } catch (CommandSyntaxException e) {
                if (reader.getCursor() > furthest) {
                    furthest = reader.getCursor();
                    error = e;
                }
                reader.setCursor(start);
            }
        }
        throw error;
    }
}
