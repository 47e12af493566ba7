// Stand-in for Jade: the block being looked at, with the data its server providers sent.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface BlockAccessor {
    BlockState getBlockState();

    @Nullable
    BlockEntity getBlockEntity();

    CompoundTag getServerData();
}
