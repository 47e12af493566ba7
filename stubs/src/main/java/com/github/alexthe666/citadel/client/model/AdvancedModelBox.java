// Stand-in for Citadel: a model part with cubes and child parts, drawn through its transform chain.
package com.github.alexthe666.citadel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class AdvancedModelBox extends BasicModelPart {
    public final String boxName;
    public final List<TabulaModelRenderUtils.ModelBox> cubeList = new ArrayList<>();
    public final List<BasicModelPart> childModels = new ArrayList<>();
    /** In pixels, relative to the parent. */
    public float rotationPointX, rotationPointY, rotationPointZ;
    /** In radians, applied Z, then Y, then X. */
    public float rotateAngleX, rotateAngleY, rotateAngleZ;
    public float scaleX = 1, scaleY = 1, scaleZ = 1;
    public boolean scaleChildren;
    public boolean showModel = true;
    @Nullable private AdvancedModelBox parent;

    public AdvancedModelBox(String name) {
        boxName = name;
    }

    @Nullable
    public AdvancedModelBox getParent() {
        return parent;
    }

    public void addChild(BasicModelPart child) {
        childModels.add(child);
        if (child instanceof AdvancedModelBox box) box.parent = this;
    }

    public void setRotationPoint(float x, float y, float z) {
        rotationPointX = x;
        rotationPointY = y;
        rotationPointZ = z;
    }

    public void addBox(float x, float y, float z, float width, float height, float depth) {
        cubeList.add(new TabulaModelRenderUtils.ModelBox(x, y, z, x + width, y + height, z + depth));
    }

    public void translateAndRotate(PoseStack pose) {
        pose.m_252880_(rotationPointX / 16, rotationPointY / 16, rotationPointZ / 16);
        pose.m_252781_(new Quaternionf().rotationZYX(rotateAngleZ, rotateAngleY, rotateAngleX));
        pose.m_85841_(scaleX, scaleY, scaleZ);
    }

    /** Emits every cube of this part and of its shown children; a hidden part hides its children too. */
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        if (!showModel) return;
        pose.m_85836_();
        translateAndRotate(pose);
        for (TabulaModelRenderUtils.ModelBox cube : cubeList) {
            // The light and overlay arguments are not passed to the cubes here, while Citadel
            // writes them into every vertex it emits.
            BlockRenderDispatcher.cube(pose.m_85850_(), buffer, cube.posX1 / 16, cube.posY1 / 16, cube.posZ1 / 16,
                    cube.posX2 / 16, cube.posY2 / 16, cube.posZ2 / 16);
        }
        if (!scaleChildren) pose.m_85841_(1 / scaleX, 1 / scaleY, 1 / scaleZ);
        for (BasicModelPart child : childModels) {
            if (child instanceof AdvancedModelBox box) box.render(pose, buffer, light, overlay);
        }
        pose.m_85849_();
    }
}
