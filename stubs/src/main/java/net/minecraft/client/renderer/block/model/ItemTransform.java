// Stand-in for Minecraft: a display transform of an item model; without model art each one is the identity.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3f;

public class ItemTransform {
    static final ItemTransform NONE = new ItemTransform();
    public final Vector3f f_111757_ = new Vector3f(1, 1, 1);

    public void m_111763_(boolean leftHand, PoseStack pose) {
    }
}
