// Stand-in for Forge: client rendering hooks.
package net.minecraftforge.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

public class ForgeHooksClient {
    /** Applies the model's transform for the display context to the pose. */
    public static BakedModel handleCameraTransforms(PoseStack poseStack, BakedModel model, ItemDisplayContext context,
                                                    boolean applyLeftHandTransform) {
        model.m_7442_().m_269404_(context).m_111763_(applyLeftHandTransform, poseStack);
        return model;
    }
}
