// Stand-in for Minecraft: a loaded chunk column, a view onto its level's block entities.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level) { this.level = level; }

    // The stand-in never creates a block entity on read, whatever the creation type.
    @Nullable
    public BlockEntity m_5685_(BlockPos pos, EntityCreationType creationType) { return level.m_7702_(pos); }

    public enum EntityCreationType {
        IMMEDIATE, QUEUED, CHECK
    }
}
