// Stand-in for Forge: a block's state and block entity data at one position, restorable later.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState replaced;
    @Nullable
    private final CompoundTag nbt;

    private BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState replaced, @Nullable CompoundTag nbt) {
        this.level = level;
        this.pos = pos.m_7949_();
        this.replaced = replaced;
        this.nbt = nbt;
    }

    /**
     * The dimension argument is ignored here, whereas Forge keeps it in the snapshot.
     */
    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        BlockEntity entity = level.m_7702_(pos);
        return new BlockSnapshot(level, pos, level.m_8055_(pos), entity == null ? null : entity.m_187480_());
    }

    /** Puts the captured state and block entity data back; without force only over the same block. */
    public boolean restore(boolean force, boolean notifyNeighbors) {
        if (!force && level.m_8055_(pos).m_60734_() != replaced.m_60734_()) return false;
        level.m_7731_(pos, replaced, notifyNeighbors ? 3 : 2);
        BlockEntity entity = nbt == null ? null : level.m_7702_(pos);
        if (entity != null) {
            entity.m_142466_(nbt);
            entity.m_6596_();
        }
        return true;
    }
}
