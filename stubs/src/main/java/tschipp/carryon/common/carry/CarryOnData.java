// Stand-in for Carry On: what a player carries, as raw carry NBT beside the carried block state.
package tschipp.carryon.common.carry;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import tschipp.carryon.common.scripting.CarryOnScript;

public class CarryOnData {
    public enum CarryType { BLOCK }

    /** "type", the carried "block" id, and its block entity's data under "tile". */
    private final CompoundTag nbt = new CompoundTag();
    private BlockState block = Blocks.f_50016_.m_49966_();

    public void setBlock(BlockState state, @Nullable BlockEntity tile) {
        block = state;
        nbt.m_128359_("type", CarryType.BLOCK.name());
        nbt.m_128359_("block", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())));
        nbt.m_128365_("tile", tile == null ? new CompoundTag() : tile.m_187480_());
    }

    public boolean isCarrying(CarryType type) { return nbt.m_128461_("type").equals(type.name()); }

    public BlockState getBlock() { return block; }

    public CompoundTag getContentNbt() { return nbt.m_128469_("tile"); }

    /** No carry scripts are configured here. */
    public Optional<CarryOnScript> getActiveScript() { return Optional.empty(); }
}
