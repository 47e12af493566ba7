// Stand-in for FML: the mod being constructed (set by the host) and the configs mods register.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private ModContainer active;

    public static ModLoadingContext get() { return INSTANCE; }

    /** Stand-in: the host sets the mod whose class it is constructing. */
    public void setActiveContainer(ModContainer container) { active = container; }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        configs.add(new ModConfig(type, spec, active));
    }

    /** Stand-in: every config registered so far, for the host to load. */
    public List<ModConfig> getConfigs() { return configs; }
}
