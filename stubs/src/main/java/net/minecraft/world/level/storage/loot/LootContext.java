// Stand-in for Minecraft: one loot roll: parameters, the level's random source and the server's loot tables.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import org.jetbrains.annotations.Nullable;

public class LootContext {
    private final LootParams params;

    LootContext(LootParams params) { this.params = params; }

    @Nullable
    public <T> T m_78953_(LootContextParam<T> param) { return (T) params.params().get(param); }

    public ServerLevel m_78952_() { return params.level(); }

    public RandomSource m_230907_() { return params.level().m_213780_(); }

    public LootDataResolver m_278643_() { return params.level().m_7654_().m_278653_(); }
}
