// Stand-in for Carry On: the configured model overrides, which draw another block in place of a carried one.
package tschipp.carryon.client.modeloverride;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class ModelOverrideHandler {
    private static final Map<Block, BlockState> OVERRIDES = new HashMap<>();

    /** One "block->model" line of the configuration. */
    public static void addOverride(Block block, BlockState model) { OVERRIDES.put(block, model); }

    public static Optional<BlockState> getModelOverride(BlockState state, @Nullable CompoundTag tile) {
        return Optional.ofNullable(OVERRIDES.get(state.m_60734_()));
    }

    private ModelOverrideHandler() {}
}
