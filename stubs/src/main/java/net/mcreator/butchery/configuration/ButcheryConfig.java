// Stand-in for Butchery: its common config, the settings other mods read.
package net.mcreator.butchery.configuration;

import net.minecraftforge.common.ForgeConfigSpec;

public class ButcheryConfig {
    public static final ForgeConfigSpec SPEC;
    /** Whether cuts drop organs. */
    public static final ForgeConfigSpec.BooleanValue ORGANS;
    /** Whether Looting adds rolls to butchering. */
    public static final ForgeConfigSpec.BooleanValue LOOTING;
    /** Ticks a salted skin dries on the skin rack. */
    public static final ForgeConfigSpec.DoubleValue SKIN_DRYING_TIME;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        ORGANS = b.define("organs", true);
        LOOTING = b.define("looting", true);
        SKIN_DRYING_TIME = b.defineInRange("skinDryingTime", 2400.0, 0.0, 1.0E6);
        SPEC = b.build();
    }
}
