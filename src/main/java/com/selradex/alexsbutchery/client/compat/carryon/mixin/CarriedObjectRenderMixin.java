package com.selradex.alexsbutchery.client.compat.carryon.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selradex.alexsbutchery.client.compat.carryon.CarryOnCarcassRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tschipp.carryon.client.render.CarriedObjectRender;
import tschipp.carryon.common.carry.CarryOnDataManager;

/** Draws a carried carcass as the carcass; whenever the bridge returns false, Carry On draws as it would. */
@Mixin(value = CarriedObjectRender.class, remap = false)
abstract class CarriedObjectRenderMixin {
    @Inject(method = "drawFirstPerson", at = @At("HEAD"), cancellable = true, require = 0)
    private static void alexsbutchery$firstPerson(Player player, MultiBufferSource buffers, PoseStack pose, int light,
            float partialTick, CallbackInfoReturnable<Boolean> callback) {
        if (CarryOnCarcassRenderer.renderFirstPerson(player, buffers, pose, light)) callback.setReturnValue(true);
    }

    @Inject(method = "drawThirdPerson", at = @At("HEAD"), cancellable = true, require = 0)
    private static void alexsbutchery$thirdPerson(Player player, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light, CallbackInfo callback) {
        // The transform stays on the stack only for the carcass; Carry On starts again from the pose it handed in.
        pose.m_85836_();
        if (CarryOnCarcassRenderer.applyThirdPersonTransform(player, partialTick, pose,
                CarryOnDataManager.getCarryData(player).getBlock().m_60734_())
                && CarryOnCarcassRenderer.renderThirdPerson(player, buffers, pose, light)) {
            callback.cancel();
        }
        pose.m_85849_();
    }
}
