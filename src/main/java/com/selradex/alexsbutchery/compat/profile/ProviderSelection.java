package com.selradex.alexsbutchery.compat.profile;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * A choice of which drop provider an entity uses.
 *
 * <p>
 * {@code groups} empty means the selection governs every group on the entity.
 * {@code providerPriority} is ordered most-preferred first; {@link #NATIVE}
 * stands for the mod's own drops.
 */
public record ProviderSelection(ResourceLocation entity, List<String> groups, List<String> providerPriority) {

    /** Provider id meaning the mod's own drops. */
    public static final String NATIVE = "native";

    public ProviderSelection {
        // Copies keep the record immutable. A null list or null element throws here.
        groups = List.copyOf(groups);
        providerPriority = List.copyOf(providerPriority);
    }

    /** Whether this selection applies to {@code group}; an empty group list covers all. */
    public boolean appliesTo(String group) {
        // An empty list matches any group. Otherwise the match is exact and case-sensitive.
        return groups.isEmpty() || groups.contains(group);
    }
}
