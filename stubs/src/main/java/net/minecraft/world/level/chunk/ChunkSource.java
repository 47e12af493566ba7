// Stand-in for Minecraft: hands out chunk views; every chunk of the stand-in level is loaded.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) { this.level = level; }

    @Nullable
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) { return new LevelChunk(level); }
}
