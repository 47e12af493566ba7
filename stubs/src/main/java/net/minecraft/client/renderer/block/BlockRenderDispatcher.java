// Stand-in for Minecraft: draws a block's model, which here is the boxes of the block's outline shape (no art).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public class BlockRenderDispatcher {
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Blocks drawn by a block entity renderer have no baked model.
        if (state.m_60734_().m_7514_(state) != RenderShape.MODEL) return;
        VertexConsumer out = buffers.m_6299_(RenderType.m_110451_());
        for (AABB box : state.m_60808_(EmptyBlockGetter.INSTANCE, new BlockPos(0, 0, 0)).m_83299_()) {
            cube(pose.m_85850_(), out, (float) box.f_82288_, (float) box.f_82289_, (float) box.f_82290_,
                    (float) box.f_82291_, (float) box.f_82292_, (float) box.f_82293_);
        }
    }

    /** Emits the six faces of a box, four vertices each, through the pose. */
    public static void cube(PoseStack.Pose pose, VertexConsumer out, float x1, float y1, float z1,
            float x2, float y2, float z2) {
        float[] min = {x1, y1, z1};
        float[] max = {x2, y2, z2};
        for (int face = 0; face < 6; face++) {
            int axis = face >> 1;
            int u = (axis + 1) % 3;
            int v = (axis + 2) % 3;
            float[] p = new float[3];
            p[axis] = (face & 1) == 0 ? min[axis] : max[axis];
            for (int corner = 0; corner < 4; corner++) {
                p[u] = corner == 1 || corner == 2 ? max[u] : min[u];
                p[v] = corner >= 2 ? max[v] : min[v];
                Vector3f at = pose.m_252922_().transformPosition(new Vector3f(p[0], p[1], p[2]));
                out.m_5483_(at.x, at.y, at.z);
            }
        }
    }
}
