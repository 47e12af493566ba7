// Stand-in for Minecraft: a loot number drawn uniformly between two numbers, whole numbers inclusive.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public record UniformGenerator(NumberProvider min, NumberProvider max) implements NumberProvider {
    public static UniformGenerator m_165780_(float min, float max) {
        return new UniformGenerator(ConstantValue.m_165692_(min), ConstantValue.m_165692_(max));
    }

    @Override public float m_142688_(LootContext context) {
        float low = min.m_142688_(context);
        return low + context.m_230907_().m_188501_() * (max.m_142688_(context) - low);
    }

    @Override public int m_142683_(LootContext context) {
        int low = min.m_142683_(context);
        int high = max.m_142683_(context);
        // When min exceeds max this returns min where Minecraft's draw throws, and equal bounds
        // use no random draw.
        return low >= high ? low : low + context.m_230907_().m_188503_(high - low + 1);
    }
}
