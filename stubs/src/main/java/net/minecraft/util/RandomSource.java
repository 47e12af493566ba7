// Stand-in for Minecraft: a random source over java.util.Random, seedable for repeatable runs.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new Impl(new Random(seed)); }

    float m_188501_();

    int m_188503_(int bound);

    record Impl(Random random) implements RandomSource {
        @Override
        public float m_188501_() { return random.nextFloat(); }

        @Override
        public int m_188503_(int bound) { return random.nextInt(bound); }
    }
}
