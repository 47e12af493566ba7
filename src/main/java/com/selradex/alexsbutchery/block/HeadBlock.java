/*
 * Defines a head block that carries a MobDef, stores only a horizontal FACING property (default
 * north) and is drawn by its CarcassBlockEntity rather than a block model. Placement picks the
 * facing, rotation and mirroring transform it, and one shape comes from CarcassBounds per state
 * and position while the other is the fixed REST box.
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
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A preserved head, built from a {@link MobDef}.
 * <p>
 * Rendered by its block entity, facing horizontally, with the shape taken from
 * {@code CarcassBounds} and a fixed interaction shape.
 */
public class HeadBlock extends Block implements EntityBlock, MobBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /** The interaction shape of a head resting on the floor. */
    static final VoxelShape REST = Block.m_49796_(4, 0, 4, 12, 8, 12);

    /**
     * Fixed at construction and exposed through def(); HeadMountBlock reads its mount size from it
     * to pick a plaque shape.
     */
    protected final MobDef def;

    public HeadBlock(MobDef def) {
        // Strength gives a destroy time of 1.0 and explosion resistance of 10.0; the lambda
        // returns false for every state and position.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60918_(SoundType.f_56745_)
                .m_60913_(1.0f, 10.0f)
                .m_60955_()
                .m_60988_()
                .m_60924_((state, level, pos) -> false));
        this.def = def;
        // FACING must already be registered by the builder override below, or setting it on the
        // default state would fail.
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
    public RenderShape m_7514_(BlockState state) {
        // The animated entity-block shape means no static model is drawn, so the
        // CarcassBlockEntity created below is what makes the head visible.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /** The shape follows the carcass bounds for this state and position. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return CarcassBounds.shape(state, level, pos);
    }

    /** Interaction uses the fixed rest shape. */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return REST;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Takes the placer's horizontal direction and reverses it, so a player facing east places
        // a head facing west, back toward them.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror becomes a rotation derived from the current facing, so only FACING changes.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CarcassBlockEntity(pos, state);
    }
}
