/*
 * Hooks Carry On's carried-object rendering so that a carried carcass is drawn by
 * CarryOnCarcassRenderer. First person is a single check at the head of drawFirstPerson, which
 * ends that method with true when the carcass was drawn. Third person needs two redirects inside
 * drawThirdPerson, in call order. The transform redirect records the carrier when the carcass
 * transform was applied, and the later render redirect consumes that record. The static field is
 * the only state the two share, and it is reset as soon as the render redirect reads it. With
 * require = 0, a target that cannot be found leaves Carry On's drawing as it is instead of
 * failing.
 */
package com.selradex.alexsbutchery.client.compat.carryon.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selradex.alexsbutchery.client.compat.carryon.CarryOnCarcassRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tschipp.carryon.client.render.CarriedObjectRender;
import tschipp.carryon.client.render.CarryRenderHelper;

/** Draws a carried carcass as the carcass; whenever the bridge returns false, Carry On draws as it would. */
@Mixin(value = CarriedObjectRender.class, remap = false)
abstract class CarriedObjectRenderMixin {
    /** The player whose carcass transform drawThirdPerson just applied; its draw follows for the same player. */
    @Unique @Nullable private static Player alexsbutchery$carcassCarrier;

    @Inject(method = "drawFirstPerson", at = @At("HEAD"), cancellable = true, require = 0)
    private static void alexsbutchery$firstPerson(Player player, MultiBufferSource buffers, PoseStack pose, int light,
            float partialTick, CallbackInfoReturnable<Boolean> callback) {
        // setReturnValue cancels the rest of drawFirstPerson and returns true; on false, Carry
        // On's own first-person draw runs.
        if (CarryOnCarcassRenderer.renderFirstPerson(player, buffers, pose, light)) callback.setReturnValue(true);
    }

    @Redirect(method = "drawThirdPerson", at = @At(value = "INVOKE", target = "Ltschipp/carryon/client/render/"
            + "CarryRenderHelper;applyBlockTransformations(Lnet/minecraft/world/entity/player/Player;F"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/level/block/Block;)V"), require = 0)
    private static void alexsbutchery$thirdPersonTransform(Player player, float partialTick, PoseStack pose,
            Block block) {
        alexsbutchery$carcassCarrier = CarryOnCarcassRenderer.applyThirdPersonTransform(player, partialTick, pose,
                block) ? player : null;
        // When the carcass transform was not applied, Carry On's block transform is made exactly
        // as the redirected call would have made it.
        if (alexsbutchery$carcassCarrier == null) {
            CarryRenderHelper.applyBlockTransformations(player, partialTick, pose, block);
        }
    }

    @Redirect(method = "drawThirdPerson", at = @At(value = "INVOKE", target = "Ltschipp/carryon/client/render/"
            + "CarryRenderHelper;renderBakedModel(Lnet/minecraft/world/item/ItemStack;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I"
            + "Lnet/minecraft/client/resources/model/BakedModel;)V"), require = 0)
    private static void alexsbutchery$thirdPersonRender(ItemStack stack, PoseStack pose, MultiBufferSource buffers,
            int light, BakedModel model) {
        Player carrier = alexsbutchery$carcassCarrier;
        // Cleared before rendering, so one recorded transform serves at most one render call.
        alexsbutchery$carcassCarrier = null;
        // Only a carcass whose own transform was applied is drawn as the carcass.
        if (carrier == null || !CarryOnCarcassRenderer.renderThirdPerson(carrier, buffers, pose, light)) {
            CarryRenderHelper.renderBakedModel(stack, pose, buffers, light, model);
        }
    }
}
