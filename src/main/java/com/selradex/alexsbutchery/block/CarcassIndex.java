package com.selradex.alexsbutchery.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.LongPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;

/**
 * The positions of loaded carcass block entities per level, bucketed by chunk column. A block
 * entity adds itself when it loads and removes itself when it is removed.
 */
public final class CarcassIndex {
    private static final Map<Level, Map<Long, Set<Long>>> LEVELS = Collections.synchronizedMap(new WeakHashMap<>());

    public static void add(Level level, BlockPos pos) {
        LEVELS.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(column(pos), k -> new HashSet<>()).add(pos.m_121878_());
    }

    public static void remove(Level level, BlockPos pos) {
        Map<Long, Set<Long>> columns = LEVELS.get(level);
        Set<Long> column = columns == null ? null : columns.get(column(pos));
        if (column != null && column.remove(pos.m_121878_()) && column.isEmpty()) columns.remove(column(pos));
    }

    /** Visits each indexed position in the chunk range; a position the visitor refuses is stale and dropped. */
    public static void visit(Level level, int minChunkX, int maxChunkX, int minChunkZ, int maxChunkZ, LongPredicate visitor) {
        Map<Long, Set<Long>> columns = LEVELS.get(level);
        if (columns == null) return;
        for (int x = minChunkX; x <= maxChunkX; x++) {
            for (int z = minChunkZ; z <= maxChunkZ; z++) {
                Set<Long> column = columns.get(key(x, z));
                if (column != null) column.removeIf(packed -> !visitor.test(packed));
            }
        }
    }

    private static long column(BlockPos pos) {
        return key(SectionPos.m_123171_(pos.m_123341_()), SectionPos.m_123171_(pos.m_123343_()));
    }

    private static long key(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | chunkZ & 0xffffffffL;
    }

    private CarcassIndex() {
    }
}
