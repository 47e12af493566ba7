package com.selradex.alexsbutchery.def;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * One entry in a drop table: an item rolled between {@code min} and
 * {@code max}, gated by {@code chance}.
 *
 * <p>{@code group} and {@code needs} are optional keys attached to the entry.
 */
public record Drop(ResourceLocation item, int min, int max, float chance,
                   @Nullable String group, @Nullable String needs) {

    /** Group keys. */
    public static final String MEAT = "meat";
    public static final String SHELL = "shell";
    public static final String TAIL = "tail";
    public static final String TENTACLES = "tentacles";
    public static final String FISH = "fish";

    /**
     * Ungrouped entry with no requirement; both optional keys are null.
     */
    public Drop(final ResourceLocation item, final int min, final int max, final float chance) {
        this(item, min, max, chance, null, null);
    }

    public Drop(final ResourceLocation item, final int min, final int max,
                final float chance, @Nullable final String group) {
        this(item, min, max, chance, group, null);
    }

    /**
     * Chance is fixed at 1f. The string is parsed as a resource location, so a malformed id throws
     * here rather than at roll time.
     */
    public static Drop of(final String item, final int min, final int max) {
        return new Drop(new ResourceLocation(item), min, max, 1f);
    }

    /**
     * Min and max are both qty, so of("x", 2) gives a 2..2 range.
     */
    public static Drop of(final String item, final int qty) {
        return of(item, qty, qty);
    }

    public static Drop chance(final String item, final int min, final int max, final float chance) {
        return new Drop(new ResourceLocation(item), min, max, chance);
    }

    /** Returns a copy of this entry assigned to the given group. */
    public Drop in(final String group) {
        // Keeps needs. The receiver is unchanged, so callers must use the returned copy.
        return new Drop(item, min, max, chance, group, needs);
    }

    /** Returns a copy of this entry with the given requirement key. */
    public Drop needs(final String needs) {
        // Keeps group, so in(...).needs(...) sets both keys.
        return new Drop(item, min, max, chance, group, needs);
    }

    /** Group this entry belongs to, or {@code null} if it stands alone. */
    @Nullable
    public String group() { return group; }

    /** Requirement key for this entry, or {@code null}. */
    @Nullable
    public String needs() { return needs; }
}
