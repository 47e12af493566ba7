// Stand-in for FML: a config registered by a mod.
package net.minecraftforge.fml.config;

import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final ModContainer container;

    /**
     * Stores its arguments only; FML also names a file and tracks the config.
     */
    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() { return type; }

    public IConfigSpec<?> getSpec() { return spec; }

    public String getModId() { return container.getModId(); }
}
