// Stand-in for Butchery: its common config (Butchery.toml), the settings other mods read.
package net.mcreator.butchery.configuration;

import net.minecraftforge.common.ForgeConfigSpec;

public class ButcheryconfigConfiguration {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<Boolean> ORGANS;
    public static final ForgeConfigSpec.ConfigValue<Boolean> LOOTING_ENCHANT;

    static {
        BUILDER.push("General");
        ORGANS = BUILDER.define("Organs", true);
        LOOTING_ENCHANT = BUILDER.define("Looting Enchantment", true);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
