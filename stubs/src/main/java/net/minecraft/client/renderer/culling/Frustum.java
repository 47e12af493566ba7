// Stand-in for Minecraft: the camera's view volume, tested with JOML.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection planes;

    /**
     * Tests the box unshifted, whereas Minecraft first subtracts the camera position.
     */
    public Frustum(Matrix4f pose, Matrix4f projection) { planes = new FrustumIntersection(new Matrix4f(projection).mul(pose)); }

    public boolean m_113029_(AABB box) {
        return planes.testAab((float) box.f_82288_, (float) box.f_82289_, (float) box.f_82290_,
                (float) box.f_82291_, (float) box.f_82292_, (float) box.f_82293_);
    }
}
