package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.def.MountSize;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A head that hangs on the wall on a plaque.
 * <p>
 * It faces away from the wall it is attached to, needs a sturdy face there to
 * survive, and drops off when that wall goes.
 */
public class HeadMountBlock extends HeadBlock {

    public static final double FACE = 0.9375;

    /** Indexed by {@link MountSize#ordinal()}, then by horizontal facing. */
    private static final VoxelShape[][] PLAQUES = new VoxelShape[MountSize.values().length][4];

    static {
        for (var size : MountSize.values()) {
            for (var facing : Direction.Plane.HORIZONTAL) {
                // The plaque is 2.2 pixels deep against the wall; its width and height depend on the size.
                double off = size == MountSize.LARGE ? 0 : size == MountSize.SMALL ? 4.5 : 1;
                double along = 16 - off;
                // LARGE runs from -5 to 15, so it reaches 5 pixels below its own cell. SMALL runs
                // from 4 to 12.
                double from = size == MountSize.LARGE ? -5 : size == MountSize.SMALL ? 4 : 0;
                double to = size == MountSize.LARGE ? 15 : size == MountSize.SMALL ? 12 : 16;

                // Each plaque sits on the side opposite FACING, which is the wall side that
                // survival checks. The second index must stay within 0..3.
                PLAQUES[size.ordinal()][facing.m_122416_()] = switch (facing) {
                    case NORTH -> Block.m_49796_(off, from, 13.8, along, to, 16);
                    case SOUTH -> Block.m_49796_(off, from, 0,    along, to, 2.2);
                    case EAST  -> Block.m_49796_(0,   from, off,  2.2, to, along);
                    // This branch covers WEST.
                    default    -> Block.m_49796_(13.8, from, off, 16, to, along);
                };
            }
        }
    }

    public HeadMountBlock(MobDef def) {
        super(def);
    }

    /** The plaque shape for a mount size and facing. */
    public static VoxelShape plaque(MountSize size, Direction facing) {
        return PLAQUES[size.ordinal()][facing.m_122416_()];
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // This replaces REST. The shape follows the def's mount size and the current facing.
        return plaque(def().mount(), state.m_61143_(FACING));
    }

    /**
     * Only where the head can attach to a wall: first on the clicked horizontal
     * face, then facing away from the nearest horizontal look direction that
     * has a wall behind it. Null when no such wall exists.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        var level = context.m_43725_();
        var pos = context.m_8083_();

        // The face you clicked wins.
        var clicked = context.m_43719_();
        // A floor or ceiling click falls through to the look directions.
        if (clicked.m_122434_().m_122479_()) {
            var onTheClick = m_49966_().m_61124_(FACING, clicked);
            // With FACING set to the clicked face, the wall checked for survival is exactly the
            // block that was clicked.
            if (onTheClick.m_60710_(level, pos)) {
                return onTheClick;
            }
        }

        for (var looking : context.m_6232_()) {
            // Vertical look directions cannot give a wall facing, so they are skipped.
            if (!looking.m_122434_().m_122479_()) {
                continue;
            }
            var state = m_49966_().m_61124_(FACING, looking.m_122424_());
            if (state.m_60710_(level, pos)) {
                return state;
            }
        }
        // Returning null refuses the placement.
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        var facing = state.m_61143_(FACING);
        var wall = pos.m_121945_(facing.m_122424_());
        // This tests the wall's face that points back at the head.
        return level.m_8055_(wall).m_60783_(level, wall, facing);
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour,
            LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only a change on the wall side rechecks survival. When the head can no longer survive,
        // it becomes air.
        if (direction == state.m_61143_(FACING).m_122424_() && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbour, level, pos, neighbourPos);
    }
}
