/*
 * Rug made from a species' pelt. It turns horizontally and is placed facing the player. Its
 * outline is one sixteenth of a block thick and the same for every facing. It carries a
 * CarcassBlockEntity, so a rug keeps mob data the same way a carcass does.
 */
package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.def.MobDef;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A rug made from a species' pelt: a flat block model, with the head drawn by its block entity. */
public class RugBlock extends Block implements EntityBlock, MobBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Block coordinates are in sixteenths: this covers the whole cell and is one pixel high.
     */
    static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    private final MobDef def;

    public RugBlock(MobDef def) {
        super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56745_).m_60913_(0.8f, 0.8f).m_60955_());
        this.def = def;
        // North is the default for any state not produced by placement.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public MobDef def() {
        return def;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The player's horizontal direction, reversed: a player looking north places a rug facing
        // south, toward them.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A full square, so no facing needs a shape of its own.
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The same entity type as carcasses, so the rug's mob data is saved and synced through
        // PortableCarcass.
        return new CarcassBlockEntity(pos, state);
    }
}
