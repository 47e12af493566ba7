package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.def.MountSize;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Outline shapes of carcasses and heads, in block-local coordinates. They follow the species'
 * size and may reach past their own cell: a large carcass lies two blocks long and hangs two
 * blocks down from its support; CarcassTargeting picks them where vanilla's clip cannot.
 */
public final class CarcassBounds {

    /** Ray-test geometry: the envelope of all boxes, then the boxes. */
    public record Geometry(AABB envelope, List<AABB> boxes) {}

    /** Per MountSize: body length, width and height in blocks, then head size. */
    private static final double[][] SIZES = {{2.0, 0.9, 0.8, 0.75}, {1.25, 0.6, 0.5, 0.5}, {0.6, 0.35, 0.3, 0.3}};

    public static VoxelShape shape(BlockState state, BlockGetter level, BlockPos pos) {
        Block block = state.m_60734_();
        MountSize size = ((MobBlock) block).def().mount();
        double[] s = SIZES[size.ordinal()];
        if (block instanceof HeadBlock) {
            Direction facing = state.m_61143_(HeadBlock.FACING);
            double h = s[3] / 2;
            if (block instanceof HeadMountBlock) {
                // The head stands out from its plaque, its back on the plaque's face, centred on the
                // cell's height.
                double k = 2.2 / 16 + h - 0.5;
                return Shapes.m_83110_(HeadMountBlock.plaque(size, facing),
                        centred(h, 0.5 - h, h, 0.5 + h).m_83216_(facing.m_122429_() * k, 0, facing.m_122431_() * k));
            }
            return centred(h, 0, h, s[3]);
        }
        AbstractCarcassBlock carcass = (AbstractCarcassBlock) block;
        // Each completed action takes a share off the body; a skeleton is a lean frame.
        int done = carcass.stateProperty() == AbstractCarcassBlock.BLOCKSTATE_STAGED ? carcass.stage(state) / 2 : 0;
        double f = block instanceof SkeletonBlock ? 0.7 : 1 - 0.12 * done;
        boolean alongZ = state.m_61143_(AbstractCarcassBlock.FACING).m_122434_() == Direction.Axis.Z;
        double l = s[0] * f / 2, w = s[1] * f / 2, d = s[2] * f / 2;
        if (carcass.hanging(state)) {
            // Hangs from the underside of the block above down, as it is drawn, its length vertical.
            VoxelShape support = level.m_8055_(pos.m_7494_()).m_60808_(level, pos.m_7494_());
            double top = 1 + (support.m_83281_() ? 0 : support.m_83215_().f_82289_);
            return centred(alongZ ? w : d, top - s[0] * f, alongZ ? d : w, top);
        }
        // Lying on the ground, its length along the facing.
        double ground = groundLevel(level, pos);
        return centred(alongZ ? w : l, ground, alongZ ? l : w, ground + s[2] * f);
    }

    private static VoxelShape centred(double halfX, double minY, double halfZ, double maxY) {
        return Shapes.m_83048_(0.5 - halfX, minY, 0.5 - halfZ, 0.5 + halfX, maxY, 0.5 + halfZ);
    }

    /** Carcasses and heads; their shapes may reach past their cells. */
    public static boolean selectable(Block block) {
        return block instanceof AbstractCarcassBlock || block instanceof HeadBlock;
    }

    public static Geometry geometry(BlockState state, Level level, BlockPos pos) {
        VoxelShape shape = shape(state, level, pos);
        return new Geometry(shape.m_83215_(), shape.m_83299_());
    }

    /**
     * The top of what the block below offers to stand on, relative to this cell: 0 on a full
     * block, -0.5 on a slab, 0 over nothing.
     */
    public static double groundLevel(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        VoxelShape floor = level.m_8055_(below).m_60812_(level, below);
        return floor.m_83281_() ? 0 : Math.min(0, floor.m_83215_().f_82292_ - 1);
    }

    private CarcassBounds() {
    }
}
