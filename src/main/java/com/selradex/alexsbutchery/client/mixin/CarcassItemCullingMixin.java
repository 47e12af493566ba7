/*
 * Decides whether an item entity is rendered when its stack maps to a carcass visual state,
 * replacing the hitbox-based check with a model-space envelope box. The injected check looks up
 * the item's baked model and takes that box from a two-level identity cache, keyed first by visual
 * state and then by model. The box sets both the distance limit and the frustum test. The cache is
 * shared static state, emptied by the carcass model clear listener and whenever the configured
 * ground span changes.
 */
package com.selradex.alexsbutchery.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selradex.alexsbutchery.client.render.CarcassModels;
import com.selradex.alexsbutchery.client.render.CarcassPresentation;
import com.selradex.alexsbutchery.client.render.CarcassVisualState;
import com.selradex.alexsbutchery.config.ClientConfig;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.ForgeHooksClient;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public abstract class CarcassItemCullingMixin {
    /**
     * Ground culling envelopes per visual state and baked model. Cleared when
     * carcass models are cleared and when the configured ground span changes.
     */
    @Unique private static final Map<CarcassVisualState, Map<BakedModel, AABB>> alexsbutchery$envelopes =
            new IdentityHashMap<>();
    /**
     * Starts as NaN so the first comparison with any configured value differs and resets the
     * cache; Double.compare treats NaN as equal to itself.
     */
    @Unique private static double alexsbutchery$groundMaxSpan = Double.NaN;
    static { CarcassModels.addClearListener(alexsbutchery$envelopes::clear); }

    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void alexsbutchery$itemEnvelope(Entity entity, Frustum frustum, double cameraX, double cameraY,
            double cameraZ, CallbackInfoReturnable<Boolean> callback) {
        // Only item entities drawn by the item entity renderer are handled; other renderers and
        // entities keep the unmodified check.
        if (!((Object) this instanceof ItemEntityRenderer) || !(entity instanceof ItemEntity item)) return;
        CarcassVisualState visual = CarcassVisualState.from(item.m_32055_());
        if (visual == null) return;
        double configuredSpan = ClientConfig.GROUND_ITEM_MAX_SPAN.get();
        if (Double.compare(configuredSpan, alexsbutchery$groundMaxSpan) != 0) {
            alexsbutchery$envelopes.clear();
            alexsbutchery$groundMaxSpan = configuredSpan;
        }
        /*
         * On any failure, fall back to vanilla culling without caching
         * anything for this model.
         */
        AABB local;
        try {
            BakedModel model = Minecraft.m_91087_().m_91291_().m_174264_(item.m_32055_(), item.m_9236_(), null,
                    item.m_19879_());
            Map<BakedModel, AABB> scoped = alexsbutchery$envelopes.get(visual);
            if (scoped == null) {
                // Once 256 visual states are cached, one is dropped to make room: whichever key
                // the identity map iterates first, not the oldest or least used.
                if (alexsbutchery$envelopes.size() >= 256) {
                    alexsbutchery$envelopes.remove(alexsbutchery$envelopes.keySet().iterator().next());
                }
                scoped = new IdentityHashMap<>();
                alexsbutchery$envelopes.put(visual, scoped);
            }
            local = scoped.get(model);
            if (local == null) {
                // Each visual state keeps at most eight model envelopes; reaching that limit
                // empties the whole inner map instead of evicting one entry.
                if (scoped.size() >= 8) scoped.clear();
                local = alexsbutchery$envelope(visual, model);
                scoped.put(model, local);
            }
        } catch (RuntimeException recoverable) {
            return;
        }
        // Use the larger of the hitbox and the visual envelope for the render
        // distance so large carcasses aren't culled too early.
        double renderSize = entity.m_20191_().m_82309_();
        if (Double.isNaN(renderSize)) renderSize = 1.0;
        double visualSize = local.m_82367_(new AABB(0, 0, 0, 0, 0, 0)).m_82309_();
        if (Double.isNaN(visualSize)) visualSize = 1.0;
        renderSize = Math.max(renderSize, visualSize);
        // Range grows linearly with the chosen size: for example, size 2 with a factor of 1.0
        // gives 128 blocks, and the squared distance is compared with 16384 so no square root is
        // needed.
        double range = renderSize * 64.0 * Entity.m_20150_();
        double dx = entity.m_20185_() - cameraX;
        double dy = entity.m_20186_() - cameraY;
        double dz = entity.m_20189_() - cameraZ;
        if (dx * dx + dy * dy + dz * dz >= range * range) {
            callback.setReturnValue(false);
        } else if (entity.f_19811_) {
            callback.setReturnValue(true);
        } else {
            // The cached box is relative to the entity, so it is shifted by the entity's position
            // before the frustum test.
            callback.setReturnValue(frustum.m_113029_(local.m_82386_(
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_())));
        }
    }

    @Unique
    private static AABB alexsbutchery$envelope(CarcassVisualState visual, BakedModel model) {
        AABB source = CarcassPresentation.groundEnvelope(visual);
        PoseStack pose = new PoseStack();
        ForgeHooksClient.handleCameraTransforms(pose, model, ItemDisplayContext.GROUND, false);
        pose.m_85837_(0.0, -0.25, 0.0);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double span = 0.0;
        // Each bit of the index picks min or max for one axis (bit 0 x, bit 1 y, bit 2 z), so
        // corner 5, binary 101, is max x, min y, max z.
        for (int corner = 0; corner < 8; ++corner) {
            Vector3f point = matrix.transformPosition(new Vector3f(
                    (float) ((corner & 1) == 0 ? source.f_82288_ : source.f_82291_),
                    (float) ((corner & 2) == 0 ? source.f_82289_ : source.f_82292_),
                    (float) ((corner & 4) == 0 ? source.f_82290_ : source.f_82293_)));
            if (!Float.isFinite(point.x) || !Float.isFinite(point.y) || !Float.isFinite(point.z)) {
                throw new IllegalStateException("Nonfinite carcass item transform");
            }
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
            span = Math.max(span, Math.hypot(point.x, point.z));
        }
        // Account for the ground lift, scaled by the model's ground transform.
        ItemTransforms transforms = model.m_7442_();
        float groundScale = transforms.m_269404_(ItemDisplayContext.GROUND).f_111757_.y();
        if (!Float.isFinite(groundScale)) {
            throw new IllegalStateException("Nonfinite carcass ground scale");
        }
        // For example, corners spanning Y -0.2 to 0.3 with a ground scale of 0.5 give an offset of
        // 0.125, so Y becomes -0.075 to 0.425 and the returned box spans -0.575 to 1.175.
        double offset = 0.25 * groundScale;
        minY += offset;
        maxY += offset;
        // Conservative margin around the transformed envelope.
        span += 0.5;
        return new AABB(-span, minY - 0.5, -span, span, maxY + 0.75, span);
    }
}
