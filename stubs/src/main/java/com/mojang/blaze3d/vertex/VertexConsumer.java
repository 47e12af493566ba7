// Stand-in for Minecraft: a sink for vertices; only their positions are given, nothing is drawn on screen.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);
}
