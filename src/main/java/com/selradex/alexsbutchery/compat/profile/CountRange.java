package com.selradex.alexsbutchery.compat.profile;

import net.minecraft.util.RandomSource;

/**
 * How many of an item a group yields: {@code min..max} items with a {@code chance}
 * of producing any at all.
 *
 * <p>{@link #exactly} gives a fixed count.
 *
 * @param min    inclusive lower bound, 0..{@link #MAX_COUNT}
 * @param max    inclusive upper bound, {@code min..}{@link #MAX_COUNT}
 * @param chance 0 (exclusive) to 1 (inclusive)
 */
public record CountRange(int min, int max, float chance) {

    /** The largest count a range may have. */
    public static final int MAX_COUNT = 64;

    public CountRange {
        if (min < 0 || max < min || max > MAX_COUNT) {
            throw new IllegalArgumentException("count range " + min + ".." + max);
        }
        // Written as a negation so that NaN, which fails every comparison, is rejected as well.
        if (!(chance > 0 && chance <= 1)) {
            throw new IllegalArgumentException("chance " + chance);
        }
    }

    /** {@code count} items, every time. */
    public static CountRange exactly(int count) {
        return new CountRange(count, count, 1);
    }

    /** {@code min..max} items, every time. */
    public static CountRange between(int min, int max) {
        return new CountRange(min, max, 1);
    }

    /**
     * Rolls the count: chance first, then size. A chance of 1 or more skips the
     * chance roll.
     */
    public int roll(RandomSource random) {
        // The constructor caps chance at 1, so only a chance of exactly 1 skips the draw.
        boolean hit = chance >= 1 || random.m_188501_() < chance;
        // Rolled even when the chance misses, so a given range always takes the same number of
        // draws. The bound max - min + 1 keeps max reachable: 1..3 passes 3.
        int count = min == max ? min : min + random.m_188503_(max - min + 1);
        return hit ? count : 0;
    }
}
