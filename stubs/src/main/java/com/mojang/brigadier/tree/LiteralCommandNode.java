// Stand-in for Brigadier: a node matching one literal word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int end = reader.getCursor() + literal.length();
        String text = reader.getString();
        // A miss throws the generic message here, while Brigadier's literal node says which
        // literal it expected.
        if (!text.startsWith(literal, reader.getCursor()) || end < text.length() && text.charAt(end) != ' ')
            throw reader.error("Unknown or incomplete command");
        reader.setCursor(end);
    }
}
