package com.selradex.alexsbutchery.butcher;

import com.selradex.alexsbutchery.block.AbstractCarcassBlock;
import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;
import com.selradex.alexsbutchery.def.MobDef;
import com.selradex.alexsbutchery.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.DirectionalPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.Nullable;

/** Places a carcass block at a death position, handling situations where the position is not replaceable. */
public final class CarcassPlacement {

    private CarcassPlacement() {}

    /**
     * NONE marks success; Result.succeeded() tests for it.
     */
    public enum Failure {
        NONE,
        NO_LOADED_DESTINATION,
        OUTSIDE_WORLD,
        PROTECTED,
        PLACE_REFUSED,
        INITIALIZATION_FAILED,
        DESTINATION_CHANGED
    }

    /**
     * The resolved final position and outcome of a death-carcass placement attempt.
     */
    public record Result(@Nullable BlockPos position, Failure failure) {
        public boolean succeeded() {
            return failure == Failure.NONE;
        }

        static Result success(BlockPos position) {
            return new Result(position.m_7949_(), Failure.NONE);
        }

        static Result failed(@Nullable BlockPos position, Failure failure) {
            return new Result(position == null ? null : position.m_7949_(), failure);
        }
    }

    /**
     * Returns the effective carcass position for an entity death located at {@code deathPos}:
     * the lowest replaceable loaded position above solid ground, starting at {@code deathPos}
     * or the block above it. Returns {@code null} when no such position exists.
     */
    @Nullable
    public static BlockPos restingPlace(ServerLevel level, BlockPos deathPos) {
        BlockPos pos = deathPos;
        // When the death position is blocked, only the block directly above is tried; otherwise
        // there is no resting place.
        if (!replaceable(level, pos)) {
            pos = pos.m_7494_();
            if (!replaceable(level, pos)) return null;
        }
        // Fall down until the block below can no longer be replaced.
        while (pos.m_123342_() > level.m_141937_()) {
            BlockPos below = pos.m_7495_();
            if (!replaceable(level, below)) {
                return level.m_151570_(pos) ? null : pos.m_7949_();
            }
            pos = below;
        }
        return null;
    }

    /**
     * Places a death carcass through Forge's block snapshot and place events. Block entity
     * initialization is part of the same transaction: partial state is never recorded as a
     * successful placement.
     */
    public static Result placeAtDeath(ServerLevel level, LivingEntity victim, Entity actor, MobDef def,
                                      CompoundTag mobData) {
        BlockPos finalPos = restingPlace(level, victim.m_20183_());
        if (finalPos == null) return Result.failed(null, Failure.NO_LOADED_DESTINATION);
        if (level.m_151570_(finalPos) || !level.m_6857_().m_61937_(finalPos)) {
            return Result.failed(finalPos, Failure.OUTSIDE_WORLD);
        }
        // Only player actors are checked here; other entities are stopped only by the place event.
        if (actor instanceof Player p && (!p.m_150110_().f_35938_
                || !level.m_7966_(p, finalPos))) {
            return Result.failed(finalPos, Failure.PROTECTED);
        }

        Direction facing = victim.m_6350_().m_122424_();
        BlockState placedState = ModBlocks.of(def).carcass().get().m_49966_()
                .m_61124_(AbstractCarcassBlock.FACING, facing);
        // The snapshot is taken before the block is set, so it holds the prior block for rollback
        // and for the place event.
        BlockSnapshot original = BlockSnapshot.create(level.m_46472_(), level, finalPos);

        if (!level.m_7731_(finalPos, placedState, 3)) {
            return Result.failed(finalPos, Failure.PLACE_REFUSED);
        }
        if (!(level.m_7702_(finalPos) instanceof CarcassBlockEntity entity)) {
            // No entity exists here, so only the block state is compared before restoring.
            restoreIfOurs(level, finalPos, placedState, null, original);
            return Result.failed(finalPos, Failure.INITIALIZATION_FAILED);
        }

        entity.setMobData(mobData);
        // The event fires only after the block entity holds the mob data, so listeners see a
        // complete carcass; a cancel rolls it back.
        if (ForgeEventFactory.onBlockPlace(actor, original, Direction.UP)) {
            restoreIfOurs(level, finalPos, placedState, entity, original);
            return Result.failed(finalPos, Failure.PROTECTED);
        }
        // A listener may have swapped the block or entity; that result is reported but not rolled
        // back, since it is no longer ours.
        if (level.m_8055_(finalPos) != placedState || level.m_7702_(finalPos) != entity) {
            return Result.failed(finalPos, Failure.DESTINATION_CHANGED);
        }
        return Result.success(finalPos);
    }

    private static boolean replaceable(ServerLevel level, BlockPos pos) {
        if (level.m_151570_(pos)) return false;
        if (!level.m_46805_(pos)) return false;
        return level.m_8055_(pos).m_60629_(new DirectionalPlaceContext(
                level, pos, Direction.DOWN, ItemStack.f_41583_, Direction.UP));
    }

    private static void restoreIfOurs(ServerLevel level, BlockPos pos, BlockState placedState,
                                      @Nullable CarcassBlockEntity placedEntity,
                                      BlockSnapshot original) {
        // Restore only while the position still holds the exact state we placed, so a block
        // changed by someone else is never overwritten.
        if (level.m_8055_(pos) != placedState) return;
        if (placedEntity != null && level.m_7702_(pos) != placedEntity) return;

        // The flag is saved and put back in finally, so an exception or an enclosing restore never
        // leaves it changed.
        boolean previous = level.restoringBlockSnapshots;
        level.restoringBlockSnapshots = true;
        try {
            original.restore(true, false);
        } finally {
            level.restoringBlockSnapshots = previous;
        }
    }
}
