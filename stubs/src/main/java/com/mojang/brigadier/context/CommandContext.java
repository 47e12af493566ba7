// Stand-in for Brigadier: the source and parsed arguments of a command being run.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
    public <V> V getArgument(String name, Class<V> type) {
        if (!type.isInstance(arguments.get(name))) throw new IllegalArgumentException("No " + type.getSimpleName() + " argument '" + name + "'");
        return type.cast(arguments.get(name));
    }
}
