// Stand-in for Citadel: an entity model made of AdvancedModelBox parts.
package com.github.alexthe666.citadel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public abstract class AdvancedEntityModel<T extends Entity> extends EntityModel<T> {
    public abstract Iterable<AdvancedModelBox> getAllParts();

    /** Draws the root parts; each draws its children. */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay,
            float red, float green, float blue, float alpha) {
        for (AdvancedModelBox part : getAllParts()) {
            if (part.getParent() == null) part.render(pose, buffer, light, overlay);
        }
    }
}
