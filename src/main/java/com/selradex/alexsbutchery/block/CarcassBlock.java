package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.butcher.CutMachine;
import com.selradex.alexsbutchery.def.MobDef;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The fresh carcass a death leaves, the only kind that bleeds. On the 0..1 range the value is
 * 1 while hanging; a bleeding species drains into its drained block before it can be cut.
 */
public class CarcassBlock extends AbstractCarcassBlock {
    public CarcassBlock(MobDef def) {
        super(def);
    }

    @Override
    public IntegerProperty stateProperty() {
        return BLOCKSTATE_FRESH;
    }

    /** Odd values hang, on both ranges. */
    @Override
    public boolean hanging(BlockState state) {
        return stage(state) % 2 == 1;
    }

    @Override
    protected InteractionResult useTool(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return CutMachine.click(level, pos, state, player, hand, true);
    }
}
