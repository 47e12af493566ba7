// Stand-in for Minecraft: the camera's view volume, tested with JOML.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection planes;
    private double x, y, z;

    public Frustum(Matrix4f pose, Matrix4f projection) { planes = new FrustumIntersection(new Matrix4f(projection).mul(pose)); }

    /** Moves the camera to a world position. */
    public void m_113002_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean m_113029_(AABB box) {
        return planes.testAab((float) (box.f_82288_ - x), (float) (box.f_82289_ - y), (float) (box.f_82290_ - z),
                (float) (box.f_82291_ - x), (float) (box.f_82292_ - y), (float) (box.f_82293_ - z));
    }
}
