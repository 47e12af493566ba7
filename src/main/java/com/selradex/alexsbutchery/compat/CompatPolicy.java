/*
 * Holds the compatibility settings as an immutable value, built either from server config or from
 * DEFAULTS. Each with-method builds a new instance through the canonical constructor, so every
 * copy gets the same normalization of the priority list and disabled set.
 */
package com.selradex.alexsbutchery.compat;

import com.selradex.alexsbutchery.config.ServerConfig;
import com.selradex.alexsbutchery.def.CompatDefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Immutable snapshot of the compatibility decisions derived from config.
 */
public record CompatPolicy(
        boolean preferExternal,
        List<String> providerPriority,
        Set<String> disabledProviders,
        boolean resolveConflicts
) {
    public static final CompatPolicy DEFAULTS =
            new CompatPolicy(true, CompatDefs.DEFAULT_PRIORITY, Set.of(), true);

    public CompatPolicy {
        // The LinkedHashSet drops duplicate names but keeps first-seen order, so [a, b, a] becomes
        // [a, b]. List.copyOf then makes the list unmodifiable and rejects null entries.
        providerPriority = List.copyOf(new LinkedHashSet<>(providerPriority));
        // The TreeSet sorts the names, so describe prints them alphabetically whatever the config
        // order was; null names throw here.
        disabledProviders = Collections.unmodifiableSet(new TreeSet<>(disabledProviders));
    }

    /** Read the user-tunable values straight from {@link ServerConfig}. */
    public static CompatPolicy fromConfig() {
        List<String> priority = new ArrayList<>();
        for (Object o : ServerConfig.PROVIDER_PRIORITY.get()) {
            // Entries are trimmed, so " x " matches provider x; a null entry becomes the string
            // "null" rather than failing.
            priority.add(String.valueOf(o).trim());
        }
        Set<String> disabled = new LinkedHashSet<>();
        for (Object o : ServerConfig.DISABLED_PROVIDERS.get()) {
            disabled.add(String.valueOf(o).trim());
        }
        return new CompatPolicy(
                ServerConfig.PREFER_EXTERNAL_PRODUCTS.get(),
                priority,
                disabled,
                ServerConfig.RESOLVE_KNOWN_RECIPE_CONFLICTS.get());
    }

    /** Copy with the given priority. */
    public CompatPolicy withPriority(List<String> priority) {
        return new CompatPolicy(preferExternal, priority, disabledProviders, resolveConflicts);
    }

    /** Copy with the given preference. */
    public CompatPolicy withPreferExternal(boolean prefer) {
        return new CompatPolicy(prefer, providerPriority, disabledProviders, resolveConflicts);
    }

    public CompatPolicy withDisabled(Set<String> disabled) {
        return new CompatPolicy(preferExternal, providerPriority, disabled, resolveConflicts);
    }

    public CompatPolicy withResolveConflicts(boolean resolve) {
        return new CompatPolicy(preferExternal, providerPriority, disabledProviders, resolve);
    }

    /** Whether a provider is enabled (not on the disabled list). */
    public boolean enabled(String provider) {
        // The match is exact and case-sensitive. Because the set is a TreeSet, a null provider
        // throws instead of returning true.
        return !disabledProviders.contains(provider);
    }

    public String describe() {
        return "preferExternalProducts=" + preferExternal
                + ", providerPriority=" + providerPriority
                + ", disabledProviders=" + disabledProviders
                + ", resolveKnownRecipeConflicts=" + resolveConflicts;
    }
}
