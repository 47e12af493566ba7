// Stand-in for Minecraft: looks up loaded loot elements by id.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface LootDataResolver {
    <T> Optional<T> m_278739_(LootDataId<T> id);

    /** A missing table gives LootTable.f_79105_. */
    default LootTable m_278676_(ResourceLocation id) {
        return m_278739_(new LootDataId<>(LootDataType.f_278413_, id)).orElse(LootTable.f_79105_);
    }
}
