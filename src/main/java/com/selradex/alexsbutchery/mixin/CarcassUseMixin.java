package com.selradex.alexsbutchery.mixin;

import com.selradex.alexsbutchery.block.CarcassTargeting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** A carcass reaches past its cell, so the server's own pick on carcass shapes judges a player's use of one. */
@Mixin(ServerGamePacketListenerImpl.class)
abstract class CarcassUseMixin {
    @Shadow public ServerPlayer f_9743_;

    /** In reach only where the server's pick lands on the cell, within 0.1 of the client's hit point. */
    @Redirect(method = "handleUseItemOn", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerPlayer;canReach(Lnet/minecraft/core/BlockPos;D)Z"))
    private boolean alexsbutchery$reachCarcass(ServerPlayer player, BlockPos pos, double padding,
                                               ServerboundUseItemOnPacket packet) {
        return CarcassTargeting.isSelectable(player.m_9236_(), pos)
                ? CarcassTargeting.validHit(player, pos, packet.m_134703_().m_82450_()) : player.canReach(pos, padding);
    }

    /**
     * The game keeps a hit within a block of the cell's centre; a carcass hit, which passed the
     * reach above, is measured from itself.
     */
    @Redirect(method = "handleUseItemOn", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/phys/Vec3;atCenterOf(Lnet/minecraft/core/Vec3i;)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 alexsbutchery$carcassHitCentre(Vec3i cell, ServerboundUseItemOnPacket packet) {
        BlockHitResult hit = packet.m_134703_();
        return CarcassTargeting.isSelectable(f_9743_.m_9236_(), hit.m_82425_()) ? hit.m_82450_() : Vec3.m_82512_(cell);
    }
}
