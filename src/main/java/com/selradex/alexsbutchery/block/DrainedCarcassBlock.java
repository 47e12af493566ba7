/*
 * Block a carcass becomes once it has bled, cut on the staged range inherited from
 * StagedCarcassBlock.
 */
package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.butcher.CutMachine;
import com.selradex.alexsbutchery.def.MobDef;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** What a bled carcass becomes; it is cut on the drained path. */
public class DrainedCarcassBlock extends StagedCarcassBlock {
    public DrainedCarcassBlock(MobDef def) {
        super(def);
    }

    @Override
    protected InteractionResult useTool(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Passing false sends clicks down CutMachine's drained path, whereas fresh and staged
        // carcasses pass true through CarcassBlock.
        return CutMachine.click(level, pos, state, player, hand, false);
    }
}
