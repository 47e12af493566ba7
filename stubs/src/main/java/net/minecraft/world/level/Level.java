// Stand-in for Minecraft: a level that stores block states and block entities in memory (air elsewhere).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    // The stand-in's only level is the server's.
    public final boolean f_46443_ = false;
    // Forge: the stand-in restores no block snapshots.
    public boolean restoringBlockSnapshots;
    private final RandomSource f_46441_;
    private final WorldBorder border = new WorldBorder();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();

    protected Level(RandomSource random) { this.f_46441_ = random; }

    @Nullable
    public MinecraftServer m_7654_() { return null; }

    public RandomSource m_213780_() { return f_46441_; }

    /** The players in the level: the server's, as the stand-in has one level. */
    public List<? extends Player> m_6907_() {
        MinecraftServer server = m_7654_();
        return server == null ? List.of() : server.m_6846_().m_11314_();
    }

    public ResourceKey<Level> m_46472_() { return f_46428_; }

    public WorldBorder m_6857_() { return border; }

    public ChunkSource m_7726_() { return chunkSource; }

    /**
     * Fixed at the overworld's -64 and 384 in this stub, where the game takes the minimum height
     * and the height from the level's dimension type.
     */
    @Override
    public int m_141937_() { return -64; }

    @Override
    public int m_141928_() { return 384; }

    // Every column of the stand-in level is loaded.
    public boolean m_46805_(BlockPos pos) { return !m_151570_(pos); }

    /**
     * Checks only the world border, where the game's server level also refuses positions under
     * spawn protection.
     */
    public boolean m_7966_(Player player, BlockPos pos) { return border.m_61937_(pos); }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_()); }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }

    // Stores the state, swaps the block entity when the block changes, then lets the six neighbours
    // update their shape (one that turns into air is destroyed, with drops); callers' flags change none of it.
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, 512); }

    private boolean setBlock(BlockPos pos, BlockState state, int recursionLeft) {
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long key = pos.m_121878_();
        if (state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        BlockEntity be = blockEntities.get(key);
        if (be != null && (old.m_60734_() != state.m_60734_() || !(state.m_60734_() instanceof EntityBlock))) {
            blockEntities.remove(key).m_7651_();
            be = null;
        }
        if (be != null) {
            be.m_155250_(state);
        } else if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.m_142194_(pos.m_7949_(), state);
            if (created != null) {
                created.m_142339_(this);
                blockEntities.put(key, created);
                created.onLoad();
            }
        }
        if (recursionLeft > 0) {
            for (Direction direction : Direction.values()) {
                BlockPos at = pos.m_121945_(direction);
                BlockState neighbour = m_8055_(at);
                BlockState updated = neighbour.m_60728_(direction.m_122424_(), state, this, at, pos);
                if (updated == neighbour) continue;
                if (updated.m_60795_() && !neighbour.m_60795_()) m_7740_(at, true, null, recursionLeft - 1);
                else setBlock(at, updated, recursionLeft - 1);
            }
        }
        return true;
    }

    /**
     * Always places air and ignores isMoving, where the game leaves the removed block's fluid in
     * place and adds a flag for moving blocks.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * The game drops with an empty tool and leaves any fluid behind; here a living breaker's main
     * hand is the tool and air replaces the block.
     */
    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) Block.dropResources(state, this, pos, m_7702_(pos), entity);
        m_46796_(2001, pos, Block.m_49956_(state));
        return setBlock(pos, Blocks.f_50016_.m_49966_(), recursionLeft);
    }

    // Particles and sounds are for clients, which the stand-in has none of.
    public void m_46796_(int type, BlockPos pos, int data) {
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
