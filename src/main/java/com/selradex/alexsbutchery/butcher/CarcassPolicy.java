/*
 * Holds the effective carcass rules as one immutable policy object, published through a volatile
 * static that callers read with current(). A policy is built in one of two ways. resolve() parses
 * raw config strings into per-species death-spawn overrides and extra ground-bleeding species, and
 * reports each rejected entry to a diagnostic sink. fromSnapshot() rebuilds a policy from entity
 * IDs. snapshot() flattens a policy into the resolved mode of every known species plus the set of
 * ground bleeders, so a receiver does not need the global mode. acceptSnapshot() marks the
 * installed policy as authoritative, while reloadFromConfig() and reset() clear that mark.
 */
package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.config.ServerConfig;
import com.selradex.alexsbutchery.def.DeathSpawnMode;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MobDefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

/** Effective carcass rules, resolved from the server config or a received server snapshot. */
public final class CarcassPolicy {
    /**
     * PLACED_BLOCK forces placed blocks for every species without an explicit override, while
     * SPECIES_DEFAULT defers to each MobDef.
     */
    public enum GlobalDeathSpawnMode {
        SPECIES_DEFAULT,
        PLACED_BLOCK
    }

    /**
     * Starts as a policy with no overrides and no extra bleeders, with diagnostics discarded. The
     * reference is replaced whole and never mutated, so readers always see a complete policy.
     */
    private static volatile CarcassPolicy current = resolve(
            GlobalDeathSpawnMode.SPECIES_DEFAULT, List.of(), List.of(), ignored -> {});
    /**
     * True only after acceptSnapshot(); reset() and a successful reloadFromConfig() set it back to
     * false.
     */
    private static volatile boolean authoritativeSnapshot;

    private final GlobalDeathSpawnMode globalDeathSpawnMode;
    private final Map<MobDef, DeathSpawnMode> deathOverrides;
    private final Set<MobDef> additionalGroundBleeding;

    private CarcassPolicy(
            GlobalDeathSpawnMode globalDeathSpawnMode,
            Map<MobDef, DeathSpawnMode> deathOverrides,
            Set<MobDef> additionalGroundBleeding
    ) {
        this.globalDeathSpawnMode = globalDeathSpawnMode;
        // Both collections are copied and then wrapped, so later changes to the caller's map or
        // set do not reach a policy that is already published.
        this.deathOverrides = Collections.unmodifiableMap(new LinkedHashMap<>(deathOverrides));
        this.additionalGroundBleeding = Collections.unmodifiableSet(new LinkedHashSet<>(additionalGroundBleeding));
    }

    public static CarcassPolicy current() {
        return current;
    }

    public static void reset() {
        current = resolve(GlobalDeathSpawnMode.SPECIES_DEFAULT, List.of(), List.of(), ignored -> {});
        authoritativeSnapshot = false;
    }

    /**
     * Precedence is an explicit override, then a global PLACED_BLOCK, then the species' own mode.
     * For example, with global PLACED_BLOCK and an ITEM override for one species, that species
     * gets ITEM and every other species gets PLACED_BLOCK.
     */
    public DeathSpawnMode deathSpawnMode(MobDef def) {
        DeathSpawnMode override = deathOverrides.get(def);
        if (override != null) {
            return override;
        }
        if (globalDeathSpawnMode == GlobalDeathSpawnMode.PLACED_BLOCK) {
            return DeathSpawnMode.PLACED_BLOCK;
        }
        return def.deathSpawnMode();
    }

    /**
     * Config can only add ground bleeding on top of the species default; it can never remove it.
     */
    public boolean canBleedOnGround(MobDef def) {
        return def.canBleedOnGround() || additionalGroundBleeding.contains(def);
    }

    public Map<MobDef, DeathSpawnMode> deathOverrides() {
        return deathOverrides;
    }

    public Set<MobDef> additionalGroundBleeding() {
        return additionalGroundBleeding;
    }

    /**
     * Records a mode for every MobDef in MobDefs.all(), not just the overridden ones, so the
     * receiver can rebuild the same answers without knowing the sender's global mode.
     */
    public Snapshot snapshot() {
        Map<ResourceLocation, DeathSpawnMode> modes = new LinkedHashMap<>();
        Set<ResourceLocation> ground = new LinkedHashSet<>();
        for (MobDef def : MobDefs.all()) {
            modes.put(def.entity(), deathSpawnMode(def));
            if (canBleedOnGround(def)) {
                ground.add(def.entity());
            }
        }
        return new Snapshot(modes, ground);
    }

    /**
     * Entity IDs unknown to MobDefs and null modes are dropped without any diagnostic.
     */
    public static CarcassPolicy fromSnapshot(Snapshot snapshot) {
        Map<MobDef, DeathSpawnMode> modes = new LinkedHashMap<>();
        snapshot.deathModes().forEach((entity, mode) -> {
            MobDef def = MobDefs.byEntityId(entity);
            if (def != null && mode != null) {
                modes.put(def, mode);
            }
        });
        Set<MobDef> ground = new LinkedHashSet<>();
        for (ResourceLocation id : snapshot.groundBleeding()) {
            MobDef def = MobDefs.byEntityId(id);
            // Ground-bleeding IDs are kept only for species that bleed, which matches the rule
            // resolve() applies.
            if (def != null && def.bleeds()) {
                ground.add(def);
            }
        }
        // The global mode is SPECIES_DEFAULT because every species already carries its resolved
        // mode in the overrides map.
        return new CarcassPolicy(GlobalDeathSpawnMode.SPECIES_DEFAULT, modes, ground);
    }

    /**
     * Replaces the current policy and flags it as coming from the server; CarcassPolicyEvents
     * checks that flag before reloading config.
     */
    public static void acceptSnapshot(Snapshot snapshot) {
        current = fromSnapshot(snapshot);
        authoritativeSnapshot = true;
    }

    public static boolean hasAuthoritativeSnapshot() {
        return authoritativeSnapshot;
    }

    public record Snapshot(
            Map<ResourceLocation, DeathSpawnMode> deathModes,
            Set<ResourceLocation> groundBleeding
    ) {
        /**
         * Copies both inputs into unmodifiable, insertion-ordered collections; a null argument
         * makes the copy throw.
         */
        public Snapshot {
            deathModes = Collections.unmodifiableMap(new LinkedHashMap<>(deathModes));
            groundBleeding = Collections.unmodifiableSet(new LinkedHashSet<>(groundBleeding));
        }
    }

    /**
     * An IllegalStateException anywhere in the try leaves both the current policy and the snapshot
     * flag unchanged, and it is only logged at debug level.
     */
    public static void reloadFromConfig() {
        try {
            current = resolve(
                    ServerConfig.DEATH_SPAWN_MODE.get(),
                    ServerConfig.DEATH_SPAWN_OVERRIDES.get(),
                    ServerConfig.GROUND_BLEEDING_MOBS.get(),
                    message -> AlexsButchery.LOGGER.warn("Carcass policy: {}", message));
            authoritativeSnapshot = false;
        } catch (IllegalStateException notLoadedYet) {
            AlexsButchery.LOGGER.debug("Carcass policy config is not loaded yet", notLoadedYet);
        }
    }

    /**
     * Never throws for bad entries. Each rejected entry sends one message to the diagnostic and is
     * skipped, and a null global falls back to SPECIES_DEFAULT.
     */
    public static CarcassPolicy resolve(
            GlobalDeathSpawnMode global,
            Iterable<? extends String> rawOverrides,
            Iterable<? extends String> rawGroundBleeding,
            Consumer<String> diagnostic
    ) {
        Map<MobDef, DeathSpawnMode> overrides = new LinkedHashMap<>();
        Set<ResourceLocation> overrideIds = new LinkedHashSet<>();
        for (String raw : rawOverrides) {
            String entry = raw == null ? "" : raw.trim();
            int equals = entry.indexOf('=');
            // Requires exactly one '=' with text on both sides. For example, 'a:b=item' has '=' at
            // index 3, so the key is 'a:b' and the mode is 'ITEM' after upper-casing. '=ITEM',
            // 'a:b=' and 'a=b=c' are all reported as malformed.
            if (equals <= 0 || equals != entry.lastIndexOf('=') || equals == entry.length() - 1) {
                diagnostic.accept("malformed deathSpawnOverrides entry '" + entry
                        + "' (expected namespace:entity=ITEM|PLACED_BLOCK)");
                continue;
            }
            ResourceLocation entity = entityId(entry.substring(0, equals).trim(), "deathSpawnOverrides", diagnostic);
            if (entity == null) {
                continue;
            }
            MobDef def = MobDefs.byEntityId(entity);
            if (def == null) {
                diagnostic.accept("deathSpawnOverrides names unsupported entity " + entity);
                continue;
            }
            // The mode is validated before the duplicate check. An entry with a bad mode therefore
            // does not claim the entity, and a later valid entry for it can still bind.
            DeathSpawnMode mode;
            try {
                mode = DeathSpawnMode.valueOf(
                        entry.substring(equals + 1).trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException invalid) {
                diagnostic.accept("deathSpawnOverrides has invalid mode in '" + entry
                        + "' (expected ITEM or PLACED_BLOCK)");
                continue;
            }
            // First valid binding wins.
            if (!overrideIds.add(entity)) {
                diagnostic.accept("duplicate/conflicting deathSpawnOverrides entry for " + entity
                        + " (the first entry wins)");
                continue;
            }
            overrides.put(def, mode);
        }

        Set<MobDef> ground = new LinkedHashSet<>();
        Set<ResourceLocation> groundIds = new LinkedHashSet<>();
        for (String raw : rawGroundBleeding) {
            ResourceLocation entity = entityId(raw == null ? "" : raw.trim(), "groundBleedingMobs", diagnostic);
            if (entity == null) {
                continue;
            }
            MobDef def = MobDefs.byEntityId(entity);
            if (def == null) {
                diagnostic.accept("groundBleedingMobs names unsupported entity " + entity);
                continue;
            }
            // Duplicates are caught before the bloodless check, so a repeated bloodless entry is
            // reported first as bloodless and then as a duplicate.
            if (!groundIds.add(entity)) {
                diagnostic.accept("duplicate groundBleedingMobs entry for " + entity);
                continue;
            }
            if (!def.bleeds()) {
                diagnostic.accept("groundBleedingMobs entry " + entity + " is bloodless and has no effect");
                continue;
            }
            ground.add(def);
        }
        return new CarcassPolicy(global == null ? GlobalDeathSpawnMode.SPECIES_DEFAULT : global,
                overrides, ground);
    }

    /**
     * Rejects empty text, and text with no namespace before the ':', so a bare path is never
     * parsed. A null result from the parse call is also reported, and null is returned in both
     * failure cases.
     */
    private static ResourceLocation entityId(
            String text, String option, Consumer<String> diagnostic
    ) {
        if (text.isEmpty() || text.indexOf(':') <= 0) {
            diagnostic.accept(option + " has malformed entity ID '" + text
                    + "' (use the full namespace:entity registry ID)");
            return null;
        }
        ResourceLocation id = ResourceLocation.m_135820_(text);
        if (id == null) {
            diagnostic.accept(option + " has malformed entity ID '" + text + "'");
        }
        return id;
    }
}
