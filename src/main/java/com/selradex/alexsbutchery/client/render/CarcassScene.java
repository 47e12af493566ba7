package com.selradex.alexsbutchery.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.selradex.alexsbutchery.block.HeadMountBlock;
import com.selradex.alexsbutchery.butcher.Stages;
import com.selradex.alexsbutchery.client.pose.PoseProfile;
import com.selradex.alexsbutchery.def.MobDef;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Draws a creature's model posed as a carcass, in block space: x and z 0..1 span the block, y 0 is
 * its floor.
 */
public final class CarcassScene {
    /** {@code mobData} is the appearance the model is shaped by; {@code done} parts are hidden. */
    public record Subject(MobDef def, CarcassModels.Handle handle, PoseProfile profile, CompoundTag mobData,
            StageTextures.Look look, Set<Stages.Action> done) {}

    private record Support(PoseKey pose, boolean hanging) {}

    /** The solid bounds of each posed body, in its lying or hanging frame; least recently used go. */
    private static final Map<Support, AABB> SUPPORTS = new LinkedHashMap<>(64, 0.75F, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<Support, AABB> entry) {
            return size() > 512;
        }
    };

    static void clear() { SUPPORTS.clear(); }

    /** Lying on the block's floor. */
    public static void renderLying(Subject subject, Direction facing, PoseStack pose,
            MultiBufferSource buffers, int light) {
        renderLying(subject, facing, 0, pose, buffers, light);
    }

    /**
     * Lying on its side, centred on the block, with its solid cubes resting on {@code ground}
     * (block y); flat cubes such as whiskers may reach below it.
     */
    public static void renderLying(Subject subject, Direction facing, double ground, PoseStack pose,
            MultiBufferSource buffers, int light) {
        CarcassModels.Shape shape = subject.handle().shape(subject.mobData());
        pose.m_85836_();
        placeLying(subject, shape, facing, ground, pose);
        body(subject, shape, pose, buffers, light);
        pose.m_85849_();
    }

    /**
     * The solid cubes renderLying rests on, placed as it places them. They are only measured: a
     * buffer that is not a {@link ModelBounds} receives nothing.
     */
    public static void renderLyingSupport(Subject subject, Direction facing, PoseStack pose,
            MultiBufferSource buffers, int light) {
        CarcassModels.Shape shape = subject.handle().shape(subject.mobData());
        if (!(buffers.m_6299_(renderType(subject, shape)) instanceof ModelBounds out)) return;
        pose.m_85836_();
        placeLying(subject, shape, facing, 0, pose);
        posed(subject, shape, () -> solid(shape, pose, out));
        pose.m_85849_();
    }

    /** Hung head down, centred, with its top at the underside of the block {@code above}. */
    public static void renderHanging(Subject subject, Direction facing, BlockState above, PoseStack pose,
            MultiBufferSource buffers, int light) {
        CarcassModels.Shape shape = subject.handle().shape(subject.mobData());
        VoxelShape support = above.m_60808_(EmptyBlockGetter.INSTANCE, new BlockPos(0, 0, 0));
        // The underside of the block above's shape; under an empty shape, the top of the cell.
        double top = 1 + (support.m_83281_() ? 0 : support.m_83215_().f_82289_);
        AABB bounds = support(subject, shape, true);
        pose.m_85836_();
        pose.m_85837_(0.5, top, 0.5);
        face(pose, facing);
        pose.m_85837_(-bounds.m_82399_().f_82479_, -bounds.f_82292_, -bounds.m_82399_().f_82481_);
        frame(shape, true, pose);
        body(subject, shape, pose, buffers, light);
        pose.m_85849_();
    }

    /**
     * The head alone, facing {@code facing}: resting on the floor, or on a mount its skull fitted to
     * the wall plaque of the creature's mount size and its back against the wall.
     */
    public static void renderHead(CarcassModels.Handle handle, MobDef def, PoseProfile profile, CompoundTag mobData,
            boolean mount, Direction facing, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        HeadPose.Layout layout = HeadPose.get(handle, profile, mobData);
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        face(pose, facing);
        if (mount) {
            AABB plaque = HeadMountBlock.plaque(def.mount(), Direction.SOUTH).m_83215_();
            AABB skull = layout.skull();
            // Shrunk to the plaque's width and height, never enlarged.
            float fit = (float) Math.min(1, Math.min(plaque.m_82362_() / Math.max(0.001, skull.m_82362_()),
                    plaque.m_82376_() / Math.max(0.001, skull.m_82376_())));
            pose.m_85837_(0, plaque.m_82399_().f_82480_, HeadMountBlock.FACE - 0.5);
            pose.m_85841_(fit, fit, fit);
            pose.m_85837_(-skull.m_82399_().f_82479_, -skull.m_82399_().f_82480_, -skull.f_82293_);
        } else {
            pose.m_85837_(0, -layout.floor(), 0);
        }
        head(handle, profile, mobData, layout, pose, buffers, light, overlay);
        pose.m_85849_();
    }

    /** The head lying on a rug one pixel thick, its back at the block's centre. */
    public static void renderRugHead(CarcassModels.Handle handle, PoseProfile profile, CompoundTag mobData,
            Direction facing, PoseStack pose, MultiBufferSource buffers, int light) {
        HeadPose.Layout layout = HeadPose.get(handle, profile, mobData);
        pose.m_85836_();
        pose.m_85837_(0.5, 1 / 16.0, 0.5);
        face(pose, facing);
        pose.m_85837_(0, -layout.floor(), -layout.skull().f_82293_);
        head(handle, profile, mobData, layout, pose, buffers, light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    /** The first of the profile's head names the model has, ignoring case. */
    @Nullable public static ModelParts.Part headPart(CarcassModels.Shape shape, PoseProfile profile) {
        for (String name : profile.head) {
            for (Map.Entry<String, ModelParts.Part> part : shape.parts().entrySet()) {
                if (part.getKey().toLowerCase(Locale.ROOT).equals(name)) return part.getValue();
            }
        }
        return null;
    }

    /** Draws the head part in HeadPose's layout space: centred, scaled, X and Y mirrored. */
    private static void head(CarcassModels.Handle handle, PoseProfile profile, CompoundTag mobData,
            HeadPose.Layout layout, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        CarcassModels.Shape shape = handle.shape(mobData);
        ModelParts.Part head = headPart(shape, profile);
        if (head == null) return;
        float scale = profile.headScale * shape.scale();
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(shape.texture()));
        Runnable restore = ModelParts.savePose(shape);
        try {
            handle.pose(shape);
            pose.m_85841_(-scale, -scale, scale);
            pose.m_85837_(-layout.centre().f_82479_, -layout.centre().f_82480_, -layout.centre().f_82481_);
            CubeVisibility.render(shape, () -> head.render(pose, out, light, overlay));
        } finally {
            restore.run();
        }
    }

    private static void placeLying(Subject subject, CarcassModels.Shape shape, Direction facing, double ground,
            PoseStack pose) {
        AABB bounds = support(subject, shape, false);
        pose.m_85837_(0.5, ground, 0.5);
        face(pose, facing);
        pose.m_85837_(-bounds.m_82399_().f_82479_, -bounds.f_82289_, -bounds.m_82399_().f_82481_);
        frame(shape, false, pose);
    }

    /** Turns the model's front, which faces north, to {@code facing}. */
    private static void face(PoseStack pose, Direction facing) {
        pose.m_252781_(Axis.f_252436_.m_252977_(180 - facing.m_122416_() * 90));
    }

    /** The entity renderer's model space, rolled onto the side to lie or pitched head down to hang. */
    private static void frame(CarcassModels.Shape shape, boolean hanging, PoseStack pose) {
        if (hanging) pose.m_252781_(Axis.f_252529_.m_252977_(-90));
        else pose.m_252781_(Axis.f_252403_.m_252977_(90));
        // As the entity renderer does: X and Y negated, scaled, and offset by 1.501 so the feet rest at 0.
        pose.m_85841_(-shape.scale(), -shape.scale(), shape.scale());
        pose.m_85837_(0, -1.501, 0);
    }

    private static AABB support(Subject subject, CarcassModels.Shape shape, boolean hanging) {
        Support key = new Support(PoseKey.of(subject, shape), hanging);
        AABB cached = SUPPORTS.get(key);
        if (cached != null) return cached;
        ModelBounds bounds = new ModelBounds();
        PoseStack pose = new PoseStack();
        frame(shape, hanging, pose);
        posed(subject, shape, () -> solid(shape, pose, bounds));
        AABB result = bounds.bounds();
        SUPPORTS.put(key, result);
        return result;
    }

    private static void solid(CarcassModels.Shape shape, PoseStack pose, ModelBounds out) {
        for (ModelParts.Part part : shape.parts().values()) {
            if (part.box.getParent() == null) ModelParts.solidBounds(part.box, pose, out);
        }
    }

    private static void body(Subject subject, CarcassModels.Shape shape, PoseStack pose,
            MultiBufferSource buffers, int light) {
        VertexConsumer out = buffers.m_6299_(renderType(subject, shape));
        posed(subject, shape, () -> {
            // Measurement passes take the body's grip from this pose.
            CarcassPresentation.captureGrip(shape, pose, buffers);
            shape.model().m_7695_(pose, out, light, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        });
    }

    private static RenderType renderType(Subject subject, CarcassModels.Shape shape) {
        return RenderType.m_110458_(StageTextures.texture(shape.texture(), subject.look()));
    }

    /** Runs the drawing with the model in the shape's pose, the parts of done actions hidden. */
    private static void posed(Subject subject, CarcassModels.Shape shape, Runnable drawing) {
        List<ModelParts.Part> hidden = new ArrayList<>();
        for (Stages.Action action : subject.done()) {
            if (action == Stages.Action.HEAD) {
                ModelParts.Part head = headPart(shape, subject.profile());
                if (head != null) hidden.add(head);
            }
            for (String name : subject.profile().removed.getOrDefault(action, List.of())) {
                shape.parts().forEach((id, part) -> {
                    if (id.toLowerCase(Locale.ROOT).contains(name)) hidden.add(part);
                });
            }
        }
        Runnable restore = ModelParts.savePose(shape);
        try {
            subject.handle().pose(shape);
            CubeVisibility.render(shape, hidden, drawing);
        } finally {
            restore.run();
        }
    }

    private CarcassScene() {}
}
