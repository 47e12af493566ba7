package com.selradex.alexsbutchery.client.render;

import com.github.alexthe666.citadel.client.model.TabulaModelRenderUtils;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * A vertex sink that keeps only positions: the bounds of every vertex it receives, and the cubes
 * added to it one by one.
 */
final class ModelBounds implements VertexConsumer {
    private final Vector3d min = new Vector3d(Double.POSITIVE_INFINITY);
    private final Vector3d max = new Vector3d(Double.NEGATIVE_INFINITY);
    private final List<AABB> cubes = new ArrayList<>();

    /** Empty bounds are a point at the origin. */
    AABB bounds() {
        return min.x > max.x ? new AABB(0, 0, 0, 0, 0, 0) : new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    List<AABB> cubes() { return cubes; }

    /** Adds the cube's corners, in pixels, through the transform, and the cube they span. */
    void cube(Matrix4f transform, TabulaModelRenderUtils.ModelBox cube) {
        ModelBounds corners = new ModelBounds();
        for (int corner = 0; corner < 8; corner++) {
            Vector3f point = transform.transformPosition(new Vector3f(
                    ((corner & 1) == 0 ? cube.posX1 : cube.posX2) / 16,
                    ((corner & 2) == 0 ? cube.posY1 : cube.posY2) / 16,
                    ((corner & 4) == 0 ? cube.posZ1 : cube.posZ2) / 16));
            corners.m_5483_(point.x, point.y, point.z);
            m_5483_(point.x, point.y, point.z);
        }
        cubes.add(corners.bounds());
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
        max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
        return this;
    }

    // Only positions count; the rest of each vertex is dropped.
    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }

    @Override public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override public VertexConsumer m_7122_(int u, int v) { return this; }

    @Override public VertexConsumer m_7120_(int u, int v) { return this; }

    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override public void m_5752_() {}

    @Override public void m_7404_(int red, int green, int blue, int alpha) {}

    @Override public void m_141991_() {}
}
