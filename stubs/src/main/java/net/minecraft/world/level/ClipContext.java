// Stand-in for Minecraft: a ray and which block shapes it stops on; callers only clip on outlines, and the stand-in has no fluids.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public record ClipContext(Vec3 m_45702_, Vec3 m_45693_, Block block, Fluid fluid, @Nullable Entity entity) {
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60651_(level, pos, CollisionContext.m_82749_()); }

    public enum Block {
        OUTLINE
    }

    public enum Fluid {
        NONE, ANY
    }
}
