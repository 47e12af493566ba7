// Stand-in for Minecraft: a sink for vertices, one attribute at a time; nothing is drawn on screen.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }

    default VertexConsumer m_7421_(float u, float v) { return this; }

    default VertexConsumer m_7122_(int u, int v) { return this; }

    default VertexConsumer m_7120_(int u, int v) { return this; }

    default VertexConsumer m_5601_(float x, float y, float z) { return this; }

    default void m_5752_() {}

    default void m_7404_(int red, int green, int blue, int alpha) {}

    default void m_141991_() {}

    /** One whole vertex: position, colour, uv, overlay, light (both packed u | v << 16) and normal. */
    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
            float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
        m_5483_(x, y, z).m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255))
                .m_7421_(u, v).m_7122_(overlay & 0xFFFF, overlay >>> 16).m_7120_(light & 0xFFFF, light >>> 16)
                .m_5601_(normalX, normalY, normalZ).m_5752_();
    }
}
