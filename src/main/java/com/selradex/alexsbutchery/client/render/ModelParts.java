package com.selradex.alexsbutchery.client.render;

import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.github.alexthe666.citadel.client.model.BasicModelPart;
import com.github.alexthe666.citadel.client.model.TabulaModelRenderUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The named parts of a Citadel model, their poses, and the cubes they are made of. */
final class ModelParts {
    /** Values kept per part: rotation point, rotation angles and visibility. */
    private static final int VALUES = 7;

    static final class Part {
        final AdvancedModelBox box;

        Part(AdvancedModelBox box) {
            this.box = box;
        }

        Object raw() { return box; }

        /** Draws the part and its children at the part's own place under {@code pose}. */
        void render(PoseStack pose, VertexConsumer out, int light, int overlay) {
            box.render(pose, out, light, overlay);
        }
    }

    /** Every named box of the model, in the model's order. */
    static Map<String, Part> parts(AdvancedEntityModel<?> model) {
        Map<String, Part> parts = new LinkedHashMap<>();
        for (AdvancedModelBox box : model.getAllParts()) {
            if (box.boxName != null) parts.putIfAbsent(box.boxName, new Part(box));
        }
        return Collections.unmodifiableMap(parts);
    }

    static List<Float> snapshot(Collection<Part> parts) {
        List<Float> values = new ArrayList<>(parts.size() * VALUES);
        for (Part part : parts) {
            AdvancedModelBox box = part.box;
            values.addAll(List.of(box.rotationPointX, box.rotationPointY, box.rotationPointZ,
                    box.rotateAngleX, box.rotateAngleY, box.rotateAngleZ, box.showModel ? 1F : 0F));
        }
        return List.copyOf(values);
    }

    /** Sets the parts to a snapshot of them: their pose, and with {@code visibility} whether they show. */
    static void apply(Collection<Part> parts, List<Float> snapshot, boolean visibility) {
        int at = 0;
        for (Part part : parts) {
            AdvancedModelBox box = part.box;
            if (visibility) {
                box.showModel = snapshot.get(at + 6) != 0;
            } else {
                box.rotationPointX = snapshot.get(at);
                box.rotationPointY = snapshot.get(at + 1);
                box.rotationPointZ = snapshot.get(at + 2);
                box.rotateAngleX = snapshot.get(at + 3);
                box.rotateAngleY = snapshot.get(at + 4);
                box.rotateAngleZ = snapshot.get(at + 5);
            }
            at += VALUES;
        }
    }

    /** Snapshots the parts as they are; the runnable puts them back, visibility included. */
    static Runnable save(Collection<Part> parts) {
        List<Float> saved = snapshot(parts);
        return () -> {
            apply(parts, saved, false);
            apply(parts, saved, true);
        };
    }

    static Runnable savePose(CarcassModels.Shape shape) {
        return save(shape.parts().values());
    }

    /** Adds the cubes of the box and its shown children that have volume; flat cubes are decals. */
    static void solidBounds(AdvancedModelBox box, PoseStack pose, ModelBounds out) {
        cubes(box, pose, out, true);
    }

    /** Adds the box's own solid cubes, without its children such as jaws, ears or horns. */
    static void skullBounds(AdvancedModelBox box, PoseStack pose, ModelBounds out) {
        cubes(box, pose, out, false);
    }

    private static void cubes(AdvancedModelBox box, PoseStack pose, ModelBounds out, boolean children) {
        if (!box.showModel) return;
        pose.m_85836_();
        box.translateAndRotate(pose);
        for (TabulaModelRenderUtils.ModelBox cube : box.cubeList) {
            if (cube.posX1 != cube.posX2 && cube.posY1 != cube.posY2 && cube.posZ1 != cube.posZ2)
                out.cube(pose.m_85850_().m_252922_(), cube);
        }
        if (children) {
            // Like drawing: a box that does not scale its children has its scale undone for them.
            if (!box.scaleChildren) pose.m_85841_(1 / box.scaleX, 1 / box.scaleY, 1 / box.scaleZ);
            for (BasicModelPart child : box.childModels) {
                if (child instanceof AdvancedModelBox advanced) cubes(advanced, pose, out, true);
            }
        }
        pose.m_85849_();
    }

    private ModelParts() {}
}
