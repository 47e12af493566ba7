// Stand-in for Minecraft: a sink for vertices; nothing is drawn on screen. Positions are all the host reads, so
// the game's other abstract members (colour, uv, overlay, light, normal, end) default to nothing here.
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
}
