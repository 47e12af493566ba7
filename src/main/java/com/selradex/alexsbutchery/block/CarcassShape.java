package com.selradex.alexsbutchery.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Ray tests against block-local boxes; distances are fractions of the ray from eye to end. */
public final class CarcassShape {

    /** A hit: its ray fraction, the face entered, and whether the ray started inside. */
    public static final class Hit {
        public double t;
        @Nullable
        public Direction face;
        public boolean inside;

        public BlockHitResult result(Vec3 eye, Vec3 end, BlockPos pos) {
            return new BlockHitResult(eye.m_82549_(end.m_82546_(eye).m_82490_(t)), face, pos, inside);
        }
    }

    /** Where the ray enters the envelope, 0 when it starts inside; negative on a miss. */
    public static double entry(AABB envelope, Vec3 eye, Vec3 end, BlockPos pos) {
        return clip(envelope, eye, end, pos, null);
    }

    /** The nearest of the boxes along the ray, written to {@code out}; false when none is hit. */
    public static boolean nearest(List<AABB> boxes, Vec3 eye, Vec3 end, BlockPos pos, Hit out) {
        Hit probe = new Hit();
        boolean found = false;
        for (AABB box : boxes) {
            if (clip(box, eye, end, pos, probe) >= 0 && (!found || probe.t < out.t)) {
                out.t = probe.t;
                out.face = probe.face;
                out.inside = probe.inside;
                found = true;
            }
        }
        return found;
    }

    /** Slab test of the segment against the box moved to pos. */
    private static double clip(AABB box, Vec3 eye, Vec3 end, BlockPos pos, @Nullable Hit out) {
        double[] origin = {eye.f_82479_ - pos.m_123341_(), eye.f_82480_ - pos.m_123342_(), eye.f_82481_ - pos.m_123343_()};
        double[] d = {end.f_82479_ - eye.f_82479_, end.f_82480_ - eye.f_82480_, end.f_82481_ - eye.f_82481_};
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double near = 0, far = 1;
        int axis = -1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                // Parallel to this axis: a miss unless the eye lies between the box's two faces.
                if (origin[i] < min[i] || origin[i] > max[i]) return -1;
                continue;
            }
            // The ray enters at the latest of the axes' entries and leaves at the earliest exit; axis
            // stays -1 when no entry lies ahead, that is when the eye starts inside.
            double a = (min[i] - origin[i]) / d[i], b = (max[i] - origin[i]) / d[i];
            if (Math.min(a, b) > near) {
                near = Math.min(a, b);
                axis = i;
            }
            far = Math.min(far, Math.max(a, b));
            if (near > far) return -1;
        }
        if (out != null) {
            out.t = near;
            out.inside = axis < 0;
            // Started inside: the face is the one the ray looks at from within.
            int face = axis < 0 ? major(d) : axis;
            out.face = face(face, d[face]);
        }
        return near;
    }

    private static int major(double[] d) {
        int best = 0;
        for (int i = 1; i < 3; i++) {
            if (Math.abs(d[i]) > Math.abs(d[best])) best = i;
        }
        return best;
    }

    /** A ray moving towards +axis enters through the face on the negative side. */
    private static Direction face(int axis, double d) {
        return switch (axis) {
            case 0 -> d > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> d > 0 ? Direction.DOWN : Direction.UP;
            default -> d > 0 ? Direction.NORTH : Direction.SOUTH;
        };
    }

    private CarcassShape() {
    }
}
