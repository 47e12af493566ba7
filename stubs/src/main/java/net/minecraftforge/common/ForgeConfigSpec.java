// Stand-in for Forge: config specs; values throw IllegalStateException until their spec is loaded.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
        values.values().forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return loaded; }

    /** Stand-in: every value takes its default and the spec counts as loaded. */
    public void loadDefaults() {
        values.values().forEach(ConfigValue::reset);
        loaded = true;
    }

    /** Stand-in: a config file's {@code key = value} lines under {@code [section]} headers; a refused line is logged and skipped. */
    public void load(Path file) throws IOException {
        String section = "";
        for (String line : Files.readAllLines(file)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                section = line.substring(1, line.length() - 1).strip() + ".";
                continue;
            }
            String[] kv = line.split("=", 2);
            try {
                set(section + kv[0].strip(), kv.length < 2 ? "" : kv[1].strip());
            } catch (IllegalArgumentException e) {
                LOGGER.warn("Config file {}: {}, skipped", file, e.getMessage());
            }
        }
    }

    /** Stand-in: the values throw again until the next load. */
    public void unload() { loaded = false; }

    /** Stand-in: sets one value by its dotted path from text; IllegalArgumentException when unknown or invalid. */
    public void set(String path, String text) {
        ConfigValue<?> value = values.get(path);
        if (value == null) throw new IllegalArgumentException("Unknown config key " + path);
        value.setText(text);
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> path = new ArrayList<>();

        /**
         * The comment text is dropped here; Forge keeps it and writes it above the next value in
         * the config file.
         */
        public Builder comment(String... comment) { return this; }

        /**
         * Ignored here; Forge flags the next value as needing a world restart to take effect.
         */
        public Builder worldRestart() { return this; }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(String name, V value, T def, Predicate<Object> validator) {
            value.path = path.isEmpty() ? name : String.join(".", path) + "." + name;
            value.def = def;
            value.validator = validator;
            values.put(value.path, value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(), defaultValue, o -> o instanceof Boolean);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(path, new EnumValue<>(), defaultValue, defaultValue.getDeclaringClass()::isInstance);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, new IntValue(), defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, new DoubleValue(), defaultValue, o -> o instanceof Double d && d >= min && d <= max);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            return add(path, new ConfigValue<>(), defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(new LinkedHashMap<>(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        ForgeConfigSpec spec;
        String path;
        T def;
        private T value;
        Predicate<Object> validator;

        @Override
        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return value;
        }

        private void reset() { value = def; }

        @SuppressWarnings("unchecked")
        private void setText(String text) {
            Object parsed;
            try {
                parsed = parse(def, text.trim());
            } catch (IllegalArgumentException e) {
                parsed = null;
            }
            // As Forge's defineList does, an empty list puts the default back.
            if (parsed instanceof List<?> list && list.isEmpty()) parsed = def;
            if (!validator.test(parsed)) {
                throw new IllegalArgumentException("Invalid value for " + path + ": " + text);
            }
            value = (T) parsed;
        }

        private static Object parse(Object def, String text) {
            if (def instanceof Boolean) return text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null;
            if (def instanceof Integer) return Integer.valueOf(text);
            if (def instanceof Double) return Double.valueOf(text);
            if (def instanceof Enum<?> e) {
                for (Enum<?> constant : e.getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(text.replaceAll("^\"|\"$", ""))) return constant;
                }
                return null;
            }
            // A list: "[a, b]" or "a,b"; quotes around elements are dropped.
            List<String> list = new ArrayList<>();
            for (String part : text.replaceAll("^\\[|]$", "").split(",")) {
                if (!part.isBlank()) list.add(part.trim().replaceAll("^\"|\"$", ""));
            }
            return list;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}

    public static class IntValue extends ConfigValue<Integer> {}

    public static class DoubleValue extends ConfigValue<Double> {}

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {}
}
