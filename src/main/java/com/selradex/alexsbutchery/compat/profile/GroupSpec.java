package com.selradex.alexsbutchery.compat.profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A reward group: one item or NBT-keyed variants, how its counts join the native
 * ones, and which equipment stages it covers.
 *
 * <p>Counts come from one of two places (see {@link CountRange}):
 *
 * <ul>
 *   <li>{@link CountMode#NATIVE_GROUP} keeps the native counts.</li>
 *   <li>{@link CountMode#PER_STAGE} uses exactly {@link #counts}.</li>
 * </ul>
 *
 * @param countMode        how {@link #counts} joins the native table
 * @param item             the output when there is no variant selection
 * @param variants         NBT-keyed outputs when {@link #item} is absent
 * @param stages           which equipment stages this group covers; empty means the
 *                         native stages (NATIVE_GROUP only)
 * @param counts           per-stage counts (PER_STAGE only, never empty there)
 * @param deathEquivalents other entities whose loot shares this group's drops
 */
public record GroupSpec(
        CountMode countMode,
        @Nullable ResourceLocation item,
        @Nullable Variants variants,
        List<String> stages,
        Map<String, CountRange> counts,
        List<ResourceLocation> deathEquivalents) {

    public GroupSpec {
        // Fails when both are null or both are set: true == true, or false == false.
        if ((item == null) == (variants == null)) {
            throw new IllegalArgumentException("exactly one of item or variants");
        }
        // The copies make the spec immutable, and List.copyOf also rejects null entries.
        stages = List.copyOf(stages);
        counts = Collections.unmodifiableMap(new LinkedHashMap<>(counts));
        deathEquivalents = List.copyOf(deathEquivalents);
    }

    /** The items this group's reward can be. */
    public List<ResourceLocation> outputs() {
        if (item != null) {
            return List.of(item);
        }
        // Each call returns a new list, in ascending variant value because Variants sorts its map.
        return new ArrayList<>(variants.items().values());
    }

    /**
     * The stages this group names: {@link #stages}, or for PER_STAGE groups every
     * stage it has a count for.
     */
    public List<String> coveredStages() {
        // For PER_STAGE the order is that of counts, which is JSON order when parsed.
        return countMode == CountMode.PER_STAGE ? List.copyOf(counts.keySet()) : stages;
    }

    /**
     * Whether this group rolls a reward at {@code stage}, given the stages the
     * native table can yield at.
     *
     * <p>A PER_STAGE group covers the stages it has counts for. A NATIVE_GROUP
     * without stages covers the native stages.
     */
    public boolean covers(String stage, Set<String> nativeStages) {
        if (countMode == CountMode.PER_STAGE) {
            return counts.containsKey(stage);
        }
        // An empty stages list stands for the native stages. The codec never builds one from an
        // explicit empty array.
        return stages.isEmpty() ? nativeStages.contains(stage) : stages.contains(stage);
    }

    @Nullable
    public ResourceLocation item() {
        return item;
    }

    @Nullable
    public Variants variants() {
        return variants;
    }

    /** Selects outputs by an NBT integer on the animal's snapshot. */
    public record Variants(String nbt, Map<Integer, ResourceLocation> items) {

        public Variants {
            // The TreeMap orders outputs by value, which also fixes the order that outputs()
            // returns.
            items = Collections.unmodifiableMap(new TreeMap<>(items));
        }

        /**
         * The output for {@code snapshot}, or null when the tag is missing or not
         * numeric, or the value has no mapping.
         */
        @Nullable
        public ResourceLocation select(CompoundTag snapshot) {
            if (!snapshot.m_128425_(nbt, Tag.TAG_ANY_NUMERIC)) {
                return null;
            }
            // A value with no mapping gives null from the map lookup.
            return items.get(snapshot.m_128451_(nbt));
        }
    }

    /**
     * How {@link #counts} joins the native table, with the name used in JSON.
     */
    public enum CountMode {
        NATIVE_GROUP("native_group"),
        PER_STAGE("per_stage");

        public final String json;

        CountMode(String json) {
            this.json = json;
        }

        @Nullable
        public static CountMode byJson(String name) {
            // Matches the JSON name, not the constant name. Unknown names give null for the caller
            // to report.
            for (CountMode mode : values()) {
                if (mode.json.equals(name)) {
                    return mode;
                }
            }
            return null;
        }
    }
}
