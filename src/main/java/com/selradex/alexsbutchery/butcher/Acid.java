package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.block.SkeletonBlock;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Butchery's acid on a carcass: AcidTicks counts from 1 to {@link #TICKS}, then the carcass is
 * its species' skeleton. Tools and clicks are refused meanwhile.
 */
public final class Acid {
    public static final int TICKS = 220;

    public static boolean dissolving(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof CarcassBlockEntity carcass && carcass.acidTicks() > 0;
    }

    /** Any carcass of a species with a skeleton, except the skeleton itself. */
    public static boolean canDissolve(AbstractCarcassBlock block, BlockState state) {
        return !(block instanceof SkeletonBlock) && ModBlocks.of(block.def()).skeleton() != null;
    }

    /** Starts dissolving and uses up the bottle; PASS when acid cannot act here. */
    public static InteractionResult pour(Level level, BlockPos pos, BlockState state, AbstractCarcassBlock block,
            Player player, InteractionHand hand) {
        if (!canDissolve(block, state) || !(level.m_7702_(pos) instanceof CarcassBlockEntity carcass)) {
            return InteractionResult.PASS;
        }
        if (level.f_46443_) return InteractionResult.SUCCESS;
        carcass.pourAcid();
        if (!player.m_150110_().f_35937_) player.m_21120_(hand).m_41774_(1);
        return InteractionResult.CONSUME;
    }

    public static void dissolve(Level level, BlockPos pos, BlockState state, CarcassBlockEntity carcass) {
        Block skeleton = ModBlocks.of(carcass.def()).skeleton().get();
        AbstractCarcassBlock block = (AbstractCarcassBlock) state.m_60734_();
        CarcassBlockEntity.replace(level, pos, state, skeleton.m_49966_()
                .m_61124_(AbstractCarcassBlock.BLOCKSTATE_FRESH, block.hanging(state) ? 1 : 0), carcass.mobData());
    }

    private Acid() {
    }
}
