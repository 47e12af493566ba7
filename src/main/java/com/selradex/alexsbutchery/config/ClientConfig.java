/*
 * Builds the client ForgeConfigSpec once, in a static initializer. Each value handle is defined on
 * the builder before SPEC is built from it.
 */
package com.selradex.alexsbutchery.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** The client config: carcass presentation. */
public final class ClientConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue GROUND_ITEM_MAX_SPAN;
    public static final ForgeConfigSpec.BooleanValue CARRY_ON_PRESENTATION;
    public static final ForgeConfigSpec.IntValue CARCASS_RENDER_DISTANCE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Defaults to 1.5 and is limited to the range 0 to 16. By its own description, 0 removes
        // the cap.
        GROUND_ITEM_MAX_SPAN = b.comment("Largest span in blocks of a carcass item on the ground; 0 or less is uncapped")
                .defineInRange("groundItemMaxSpan", 1.5, 0.0, 16.0);
        CARRY_ON_PRESENTATION = b.define("carryOnPresentation", true);
        // Defaults to 64 and is limited to the range 16 to 256.
        CARCASS_RENDER_DISTANCE = b.defineInRange("carcassRenderDistance", 64, 16, 256);
        SPEC = b.build();
    }

    private ClientConfig() {
    }
}
