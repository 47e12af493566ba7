// Stand-in for Minecraft: copy_nbt's "block_entity" source, the saved data of the rolled block entity.
package net.minecraft.world.level.storage.loot.providers.nbt;

import com.google.gson.JsonSyntaxException;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import org.jetbrains.annotations.Nullable;

public class ContextNbtProvider implements NbtProvider {
    public static final ContextNbtProvider f_165562_ = new ContextNbtProvider();

    @Nullable
    @Override public Tag m_142301_(LootContext context) {
        BlockEntity blockEntity = context.m_78953_(LootContextParams.f_81462_);
        return blockEntity == null ? null : blockEntity.m_187482_();
    }

    public static ContextNbtProvider forName(String name) {
        // Accepts only block_entity, while Minecraft also reads this, killer, direct_killer and
        // killer_player entity data.
        if (!name.equals("block_entity")) throw new JsonSyntaxException("Unsupported nbt source " + name);
        return f_165562_;
    }

    @Override public String toString() { return "block_entity"; }
}
