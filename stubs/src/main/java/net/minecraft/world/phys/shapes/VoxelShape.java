// Stand-in for Minecraft: a block shape kept as a list of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }

    public List<AABB> m_83299_() { return boxes; }

    public AABB m_83215_() { return boxes.stream().reduce(AABB::m_82367_).orElseThrow(() -> new UnsupportedOperationException("No bounds for empty shape.")); }

    public VoxelShape m_83216_(double dx, double dy, double dz) { return new VoxelShape(boxes.stream().map(b -> b.m_82386_(dx, dy, dz)).toList()); }

    /** The nearest hit of the ray from..to on this shape placed at pos; a ray starting inside hits at its start. */
    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 delta = to.m_82546_(from);
        if (delta.m_82553_() < 1.0E-7) return null;
        List<AABB> placed = m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).boxes;
        if (placed.stream().anyMatch(b -> b.m_82390_(from)))
            return new BlockHitResult(from, Direction.m_122372_(delta.f_82479_, delta.f_82480_, delta.f_82481_).m_122424_(), pos, true);
        double best = 2;
        Direction[] face = new Direction[1];
        Direction bestFace = null;
        for (AABB box : placed) {
            double t = box.entry(from, to, face);
            if (t >= 0 && t < best) {
                best = t;
                bestFace = face[0];
            }
        }
        return bestFace == null ? null : new BlockHitResult(from.m_82549_(delta.m_82490_(best)), bestFace, pos, false);
    }
}
