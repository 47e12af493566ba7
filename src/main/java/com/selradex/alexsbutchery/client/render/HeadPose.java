/*
 * Measures where a carcass model's head sits in its item pose. It poses the shared model, renders
 * the head part into bounds collectors, then rebuilds the bounds around the head's visible centre,
 * mirrored and scaled, before restoring the model's earlier pose. Results are cached per shape and
 * profile, so repeat calls skip the render.
 */
package com.selradex.alexsbutchery.client.render;

import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.mojang.blaze3d.vertex.PoseStack;
import com.selradex.alexsbutchery.client.pose.PoseProfile;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Rendered bounds of the head in the carcass item pose. */
final class HeadPose {
    record Layout(Vec3 centre, AABB skull, double floor) {}
    /**
     * Access-ordered map that evicts the least recently used entry once it holds more than 512.
     */
    private static final Map<PoseKey, Layout> CACHE =
            new LinkedHashMap<>(64, 0.75F, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<PoseKey, Layout> entry) {
                    return size() > 512;
                }
            };
    static void clear() { CACHE.clear(); }

    static Layout get(CarcassModels.Handle handle, PoseProfile profile, CompoundTag data) {
        CarcassModels.Shape shape = handle.shape(data);
        PoseKey key = new PoseKey(shape.model(), profile, shape.texture(),
                shape.scale(), shape.snapshot(), StageTextures.Look.FRESH, 0);
        Layout cached = CACHE.get(key);
        if (cached != null) return cached;

        ModelParts.Part head = CarcassScene.headPart(shape, profile);
        if (head == null)
            return new Layout(Vec3.f_82478_, new AABB(-0.25, -0.25, -0.25, 0.25, 0.25, 0.25), -0.25);

        // Pose changes are undone in finally, even if rendering throws, so the shared model is
        // never left in this pose.
        Runnable restore = ModelParts.savePose(shape);
        try {
            handle.pose(shape);
            ModelBounds visible = new ModelBounds();
            ModelBounds solid = new ModelBounds();
            ModelBounds skull = new ModelBounds();
            CubeVisibility.render(shape, () -> {
                head.render(new PoseStack(), visible, 0x00F000F0, 0);
                if (head.raw() instanceof AdvancedModelBox box) {
                    ModelParts.solidBounds(box, new PoseStack(), solid);
                    ModelParts.skullBounds(box, new PoseStack(), skull);
                }
            });
            Vec3 centre = visible.bounds().m_82399_();
            // Solid bounds are preferred. With no solid cubes the visible bounds stand in, and the
            // skull bounds fall back to that result in turn.
            AABB anatomy = solid.cubes().isEmpty() ? visible.bounds() : solid.bounds();
            AABB attachment = skull.cubes().isEmpty() ? anatomy : skull.bounds();
            float scale = profile.headScale * shape.scale();
            AABB posed = transform(attachment, centre, scale);
            // The floor is the lowest Y of the transformed anatomy box, not of the skull box.
            Layout result = new Layout(centre, posed, transform(anatomy, centre, scale).f_82289_);
            CACHE.put(key, result);
            return result;
        } finally {
            restore.run();
        }
    }

    /** Centre-relative, scaled bounds with the X and Y axes mirrored. */
    private static AABB transform(AABB box, Vec3 centre, float scale) {
        // Example: x from 1 to 3 with centre x 2 and scale 0.5 gives -0.5 to 0.5. Min and max swap
        // on the mirrored axes, so the result stays ordered.
        return new AABB((centre.f_82479_ - box.f_82291_) * scale,
                (centre.f_82480_ - box.f_82292_) * scale,
                (box.f_82290_ - centre.f_82481_) * scale,
                (centre.f_82479_ - box.f_82288_) * scale,
                (centre.f_82480_ - box.f_82289_) * scale,
                (box.f_82293_ - centre.f_82481_) * scale);
    }

    private HeadPose() {}
}
