// Stand-in for Minecraft: where copy_nbt reads its tag from.
package net.minecraft.world.level.storage.loot.providers.nbt;

import net.minecraft.nbt.Tag;
import net.minecraft.world.level.storage.loot.LootContext;
import org.jetbrains.annotations.Nullable;

public interface NbtProvider {
    @Nullable
    Tag m_142301_(LootContext context);
}
