// Stand-in for Minecraft: a named block state property with a finite, ordered list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = values;
    }

    public String m_61708_() { return name; }

    public Class<T> m_61709_() { return valueClass; }

    public Collection<T> m_6908_() { return values; }

    // getName: the text form of a value.
    public abstract String m_6940_(T value);

    // getValue: parses the text form; empty when it names no value.
    public Optional<T> m_6215_(String text) { return values.stream().filter(v -> m_6940_(v).equals(text)).findFirst(); }

    @Override
    public String toString() { return name; }
}
