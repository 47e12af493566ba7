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
@Mixin(value = ServerGamePacketListenerImpl.class, remap = false)
abstract class CarcassUseMixin {
    @Shadow public ServerPlayer f_9743_;

    /**
     * In reach only where the server's pick on carcass shapes lands on the cell itself. Each Forge 47 build
     * calls only one of canReach and canReachRaw here, so neither redirect is required.
     */
    @Redirect(method = "m_6371_", require = 0, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerPlayer;canReach(Lnet/minecraft/core/BlockPos;D)Z"))
    private boolean alexsbutchery$reachCarcass(ServerPlayer player, BlockPos pos, double padding) {
        return CarcassTargeting.isSelectable(player.m_9236_(), pos)
                ? CarcassTargeting.canReach(player, pos) : player.canReach(pos, padding);
    }

    @Redirect(method = "m_6371_", require = 0, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerPlayer;canReachRaw(Lnet/minecraft/core/BlockPos;D)Z"))
    private boolean alexsbutchery$reachCarcassRaw(ServerPlayer player, BlockPos pos, double padding) {
        return CarcassTargeting.isSelectable(player.m_9236_(), pos)
                ? CarcassTargeting.canReach(player, pos) : player.canReachRaw(pos, padding);
    }

    /**
     * The game keeps a hit within a block of the cell's centre, which a carcass reaching past its cell
     * can miss; a carcass hit is judged against the server's own hit point instead, and one off by more
     * than 0.1 is moved out of the game's range so the use is refused.
     */
    @Redirect(method = "m_6371_", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/phys/Vec3;m_82512_(Lnet/minecraft/core/Vec3i;)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 alexsbutchery$carcassHitCentre(Vec3i cell, ServerboundUseItemOnPacket packet) {
        BlockHitResult hit = packet.m_134706_();
        if (!CarcassTargeting.isSelectable(f_9743_.m_9236_(), hit.m_82425_())) return Vec3.m_82512_(cell);
        return CarcassTargeting.validHit(f_9743_, hit.m_82425_(), hit.m_82450_())
                ? hit.m_82450_() : hit.m_82450_().m_82520_(2, 2, 2);
    }
}
