package com.selradex.alexsbutchery.compat.profile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * One entity's drop profile from another mod.
 *
 * <p>The constructor copies the list and wraps the groups in an unmodifiable map,
 * so a profile never changes after it is built.
 *
 * @param entity       the entity this profile describes ("minecraft:cow")
 * @param provider     the short name of the providing mod ("bap")
 * @param requiredMods mods that must be present for the profile to apply
 * @param groups       the reward groups, in file order, keyed by group name
 */
public record CompatProfile(
        ResourceLocation entity,
        String provider,
        List<String> requiredMods,
        Map<String, GroupSpec> groups) {

    /**
     * The copies keep the profile fixed even if the caller goes on changing the list or map it
     * passed in.
     */
    public CompatProfile {
        // List.copyOf rejects a null list or null entries with a NullPointerException.
        requiredMods = List.copyOf(requiredMods);
        // The LinkedHashMap copy keeps the caller's group order, which is file order when the
        // codec builds the profile.
        groups = Collections.unmodifiableMap(new LinkedHashMap<>(groups));
    }
}
