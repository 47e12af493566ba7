/*
 * Builds the server ForgeConfigSpec once, in a static initializer. Top-level values come first,
 * then a compat section opened by push and closed by pop. The death spawn settings and the ground
 * bleeding list are flagged for a world restart. isDisabled reads the disabled list on each call
 * and checks whether a creature's entity id is in it.
 */
package com.selradex.alexsbutchery.config;

import com.selradex.alexsbutchery.butcher.CarcassPolicy;
import com.selradex.alexsbutchery.def.CompatDefs;
import com.selradex.alexsbutchery.def.MobDef;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** The server config: carcass policy, drop replacement and compat settings. */
public final class ServerConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.EnumValue<CarcassPolicy.GlobalDeathSpawnMode> DEATH_SPAWN_MODE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DEATH_SPAWN_OVERRIDES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> GROUND_BLEEDING_MOBS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_MOBS;
    public static final ForgeConfigSpec.BooleanValue REPLACE_MOB_DROPS;
    public static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING;
    public static final ForgeConfigSpec.BooleanValue PREFER_EXTERNAL_PRODUCTS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PROVIDER_PRIORITY;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_PROVIDERS;
    public static final ForgeConfigSpec.BooleanValue RESOLVE_KNOWN_RECIPE_CONFLICTS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // worldRestart flags the value as applying only after the world restarts.
        DEATH_SPAWN_MODE = b.comment("SPECIES_DEFAULT or PLACED_BLOCK for every creature").worldRestart()
                .defineEnum("deathSpawnMode", CarcassPolicy.GlobalDeathSpawnMode.SPECIES_DEFAULT);
        // The validator only checks that each entry is a string. The form given in the comment is
        // not checked here.
        DEATH_SPAWN_OVERRIDES = b.comment("namespace:entity=ITEM|PLACED_BLOCK").worldRestart()
                .defineList("deathSpawnOverrides", List.of(), o -> o instanceof String);
        GROUND_BLEEDING_MOBS = b.comment("namespace:entity ids that also bleed lying on the ground").worldRestart()
                .defineList("groundBleedingMobs", List.of(), o -> o instanceof String);
        // Unlike the entries above, this list carries no restart flag.
        DISABLED_MOBS = b.comment("namespace:entity ids that leave no carcass")
                .defineList("disabledMobs", List.of(), o -> o instanceof String);
        REPLACE_MOB_DROPS = b.define("replaceMobDrops", true);
        DEBUG_LOGGING = b.define("debugLogging", false);
        // Every value defined between this push and the pop is nested under the compat section,
        // for example compat.preferExternalProducts.
        b.push("compat");
        PREFER_EXTERNAL_PRODUCTS = b.define("preferExternalProducts", true);
        // The default order is taken from CompatDefs.DEFAULT_PRIORITY, and entries are again only
        // checked to be strings.
        PROVIDER_PRIORITY = b.defineList("providerPriority", CompatDefs.DEFAULT_PRIORITY, o -> o instanceof String);
        DISABLED_PROVIDERS = b.defineList("disabledProviders", List.of(), o -> o instanceof String);
        RESOLVE_KNOWN_RECIPE_CONFLICTS = b.define("resolveKnownRecipeConflicts", true);
        b.pop();
        // The spec is built only after pop, so the compat section is closed first.
        SPEC = b.build();
    }

    public static boolean isDisabled(MobDef def) {
        // Matches the exact string form of the entity id. An entry therefore has to be written as
        // namespace:entity to disable a creature.
        return DISABLED_MOBS.get().contains(def.entity().toString());
    }

    private ServerConfig() {
    }
}
