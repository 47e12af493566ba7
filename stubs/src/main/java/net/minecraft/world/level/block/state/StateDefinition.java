// Stand-in for Minecraft: the properties of a block and every state they combine into, one instance each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final Map<String, Property<?>> properties;
    private final S first;

    StateDefinition(O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combinations = List.of(Map.of());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> grown = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(partial);
                    next.put(property, value);
                    grown.add(next);
                }
            }
            combinations = grown;
        }
        Map<Map<Property<?>, Comparable<?>>, S> all = new LinkedHashMap<>();
        for (Map<Property<?>, Comparable<?>> values : combinations) all.put(values, factory.create(owner, values));
        all.values().forEach(s -> s.populateNeighbours(all));
        this.first = all.values().iterator().next();
    }

    // any: the state with every property at its first value.
    public S m_61090_() { return first; }

    @Nullable
    public Property<?> m_61081_(String name) { return properties.get(name); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... add) {
            // Unlike Minecraft, whose builder throws on a duplicate or badly formed property name
            // or on a property with fewer than two values, this builder adds without any check,
            // and a later property with the same name replaces the earlier one.
            for (Property<?> property : add) properties.put(property.m_61708_(), property);
            return this;
        }

        public StateDefinition<O, S> m_61101_(Factory<O, S> factory) { return new StateDefinition<>(owner, factory, properties); }
    }
}
