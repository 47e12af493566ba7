package com.selradex.alexsbutchery.block;

import com.selradex.alexsbutchery.block.entity.CarcassBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Selection logic built on {@link CarcassShape}.
 * <p>
 * {@link #pick} casts the ray against every indexed carcass in range as well as
 * the vanilla block clip, and returns whichever selectable hit is nearest to the
 * eye. The server uses the same function to check that a packet referred to the
 * carcass the player could actually reach; a small tolerance absorbs any minor
 * disagreement.
 */
public final class CarcassTargeting {

    /**
     * Whether a selectable carcass block is sitting here.
     * <p>
     * A position in an unloaded chunk or at an out-of-range Y is not selectable.
     * Both checks run before the block state is read.
     */
    public static boolean isSelectable(Level level, BlockPos pos) {
        return !level.m_151570_(pos)
                && level.m_46805_(pos)
                && CarcassBounds.selectable(level.m_8055_(pos).m_60734_());
    }

    /**
     * The nearest selectable hit along the ray, carcass or vanilla block. Null
     * when no selectable block is hit.
     * <p>
     * Each carcass in range is tested against its <b>envelope</b> before its
     * boxes, so carcasses that miss the envelope are never descended into.
     */
    @Nullable
    public static BlockHitResult pick(Level level, Vec3 eye, Vec3 end, Entity viewer) {
        // Vanilla first, because a solid between us and the carcass must win.
        BlockHitResult obstacle = level.m_45547_(new ClipContext(
                eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, viewer));

        // Hit distances are kept as fractions of the ray from eye to end. For example, with a
        // 5-block ray and an obstacle 3 blocks away, nearest starts at 0.6. A miss leaves it at
        // 1.0, the full ray.
        double length = eye.m_82554_(end);
        // These are one-element arrays because the lambda below cannot assign to plain local
        // variables.
        double[] nearest = {
                obstacle.m_6662_() == HitResult.Type.MISS ? 1.0
                        : Math.sqrt(eye.m_82557_(obstacle.m_82450_())) / length};
        // A non-selectable obstacle still limits how far the search reaches, but it is never
        // returned.
        BlockHitResult best =
                obstacle.m_6662_() == HitResult.Type.BLOCK && isSelectable(level, obstacle.m_82425_())
                        ? obstacle : null;

        // The hit object is overwritten by every carcass test, so the winning fields are copied
        // into won.
        CarcassShape.Hit hit = new CarcassShape.Hit();
        BlockPos.MutableBlockPos winner = new BlockPos.MutableBlockPos();
        CarcassShape.Hit won = new CarcassShape.Hit();
        boolean[] found = {false};

        // Search the chunk columns within the radius of the ray; carcasses too far
        // from the eye vertically are skipped.
        int radius = 32;
        double verticalRange = radius + length;
        // These are chunk coordinates covering the ray's X/Z span, widened by 32 blocks on each
        // side. For example, an eye at x 10 and an end at x 14.5 give x columns -2 to 2.
        int minX = SectionPos.m_235865_(Math.floor(Math.min(eye.f_82479_, end.f_82479_)) - radius);
        int maxX = SectionPos.m_235865_(Math.floor(Math.max(eye.f_82479_, end.f_82479_)) + radius);
        int minZ = SectionPos.m_235865_(Math.floor(Math.min(eye.f_82481_, end.f_82481_)) - radius);
        int maxZ = SectionPos.m_235865_(Math.floor(Math.max(eye.f_82481_, end.f_82481_)) + radius);

        CarcassIndex.visit(level, minX, maxX, minZ, maxZ, packed -> {
            BlockPos pos = BlockPos.m_122022_(packed);
            ChunkAccess chunk = level.m_7726_().m_7587_(
                    SectionPos.m_123171_(pos.m_123341_()), SectionPos.m_123171_(pos.m_123343_()),
                    ChunkStatus.f_62326_, false);

            // Anything other than a full LevelChunk is skipped as not loaded.
            if (chunk instanceof LevelChunk loaded) {
                BlockEntity blockEntity = loaded.m_5685_(pos, LevelChunk.EntityCreationType.CHECK);
                if (blockEntity instanceof CarcassBlockEntity be
                        && CarcassBounds.selectable(be.m_58900_().m_60734_())) {
                    // Block Y is compared with eye Y. The allowed range grows with the ray: a
                    // 5-block ray allows 37 blocks.
                    if (Math.abs(pos.m_123342_() - eye.f_82480_) <= verticalRange) {
                        CarcassBounds.Geometry geometry = CarcassBounds.geometry(be.m_58900_(), level, pos);
                        double entry = CarcassShape.entry(geometry.envelope(), eye, end, pos);
                        // A negative entry means the envelope is missed. An envelope entered
                        // beyond the current nearest cannot hold a closer box, so its boxes are
                        // not tested.
                        if (!(entry < 0) && !(entry > nearest[0] + 1e-7)) {
                            if (CarcassShape.nearest(geometry.boxes(), eye, end, pos, hit)
                                    && hit.t <= nearest[0] + 1e-7 / length) {
                                nearest[0] = hit.t;
                                won.t = hit.t;
                                won.face = hit.face;
                                won.inside = hit.inside;
                                winner.m_122190_(pos);
                                found[0] = true;
                            }
                        }
                    }
                    // This returns true whether or not the carcass was in range or hit. Only a
                    // position with no selectable carcass returns false.
                    return true;
                }
                // No selectable carcass at this indexed position.
                return false;
            }
            // Chunk not loaded.
            return true;
        });

        // A carcass hit always wins here. Otherwise the result is the vanilla hit if it was
        // selectable, or null.
        return found[0] ? won.result(eye, end, winner.m_7949_()) : best;
    }

    /** Server side: the pick along the player's look vector, out to their block reach. */
    @Nullable
    private static BlockHitResult serverPick(ServerPlayer player) {
        Vec3 eye = player.m_146892_();
        // The ray runs from the eye along the look vector for exactly the player's block reach.
        return pick(player.m_9236_(), eye, eye.m_82549_(player.m_20154_().m_82490_(player.getBlockReach())), player);
    }

    /**
     * Server side, reach: whether the server's pick lands on this exact cell.
     * <p>
     * Position only; no hit point is checked.
     */
    public static boolean canReach(ServerPlayer player, BlockPos pos) {
        // This cheap check comes first, so an unselectable cell never costs a full pick.
        if (!isSelectable(player.m_9236_(), pos)) {
            return false;
        }
        BlockHitResult hit = serverPick(player);
        return hit != null && hit.m_82425_().equals(pos);
    }

    /**
     * Server side: the server's pick lands on this cell and the client's hit
     * point lies within 0.1 blocks of the server's hit point.
     *
     * @param point where the client says it clicked, in world space
     */
    public static boolean validHit(ServerPlayer player, BlockPos pos, Vec3 point) {
        if (!isSelectable(player.m_9236_(), pos)) {
            return false;
        }
        BlockHitResult hit = serverPick(player);
        // This compares squared distance: 0.1 blocks squared is 0.01.
        return hit != null && hit.m_82425_().equals(pos) && hit.m_82450_().m_82557_(point) < 1.0e-2;
    }

    private CarcassTargeting() {}
}
