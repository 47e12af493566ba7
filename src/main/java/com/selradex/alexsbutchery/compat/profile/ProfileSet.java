package com.selradex.alexsbutchery.compat.profile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * The merged result of loading compat profiles: load-order profiles, provider
 * selections, disabled entries, their sources and any decode errors.
 *
 * @param profiles   load-order profiles keyed by resource location
 * @param selections provider selections keyed by resource location
 * @param disabled   load-order profiles switched off
 * @param sources    source description per resource location
 * @param errors     decode failures, one line each
 */
public record ProfileSet(
        Map<ResourceLocation, CompatProfile> profiles,
        Map<ResourceLocation, ProviderSelection> selections,
        Set<ResourceLocation> disabled,
        Map<ResourceLocation, String> sources,
        List<String> errors
) {
    /** Nothing loaded. */
    public static final ProfileSet EMPTY = new ProfileSet(Map.of(), Map.of(), Set.of(), Map.of(), List.of());

    public ProfileSet {
        // The copy keeps the caller's iteration order and detaches the record from later changes
        // to the passed collection. A null argument throws here.
        profiles = Collections.unmodifiableMap(new LinkedHashMap<>(profiles));
        selections = Collections.unmodifiableMap(new LinkedHashMap<>(selections));
        disabled = Collections.unmodifiableSet(new LinkedHashSet<>(disabled));
        sources = Collections.unmodifiableMap(new LinkedHashMap<>(sources));
        // List.copyOf throws on a null list or a null error line.
        errors = List.copyOf(errors);
    }

    /** True if any profile failed to decode. */
    public boolean malformed() {
        return !errors.isEmpty();
    }

    /** Total profile files considered, including failed ones. */
    public int files() {
        // Each collection counts on its own, so a location both profiled and disabled counts
        // twice. Sources is left out. Example: 2 profiles, 1 selection, 0 disabled and 3 errors
        // give 6.
        return profiles.size() + selections.size() + disabled.size() + errors.size();
    }
}
