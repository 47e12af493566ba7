package com.selradex.alexsbutchery.client.mixin;

import com.selradex.alexsbutchery.block.CarcassTargeting;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = GameRenderer.class, remap = false)
public abstract class CarcassPickMixin {
    /** A carcass shape reaches past its cell, which the game's block pick does not see. */
    @Redirect(method = "m_109087_", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;m_19907_(DFZ)Lnet/minecraft/world/phys/HitResult;"))
    private HitResult alexsbutchery$pickCarcass(Entity viewer, double reach, float partialTick, boolean fluids) {
        Vec3 eye = viewer.m_146892_();
        BlockHitResult carcass = CarcassTargeting.pick(viewer.m_9236_(), eye,
                eye.m_82549_(viewer.m_20154_().m_82490_(reach)), viewer);
        // Without a carcass on the ray, the game's own pick stands.
        return carcass != null ? carcass : viewer.m_19907_(reach, partialTick, fluids);
    }
}
