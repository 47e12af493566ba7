// Stand-in for Minecraft: the level and parameters of a loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import org.jetbrains.annotations.Nullable;

public record LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            return value == null ? this : m_287286_(param, value);
        }

        public LootParams m_287235_(LootContextParamSet set) {
            // This stub rejects only missing required parameters, while Minecraft also throws when
            // a parameter lies outside the set's allowed ones.
            if (!params.keySet().containsAll(set.required())) {
                throw new IllegalArgumentException("Missing required parameters " + set.required());
            }
            return new LootParams(level, Map.copyOf(params));
        }
    }
}
