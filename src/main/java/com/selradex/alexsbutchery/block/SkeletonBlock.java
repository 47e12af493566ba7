/*
 * Skeleton that acid leaves, on the 0..1 fresh range; the carcass block entity never bleeds it
 * because it is no CarcassBlock.
 */
package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.def.MobDef;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** What acid leaves of a carcass; 1 while hanging. */
public class SkeletonBlock extends AbstractCarcassBlock {
    public SkeletonBlock(MobDef def) {
        super(def);
    }

    @Override
    public IntegerProperty stateProperty() {
        return BLOCKSTATE_FRESH;
    }

    @Override
    public boolean hanging(BlockState state) {
        // On 0..1 this equals the odd test CarcassBlock uses.
        return stage(state) == 1;
    }
}
