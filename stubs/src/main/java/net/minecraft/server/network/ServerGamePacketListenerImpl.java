// Stand-in for Minecraft: the server's handler of one player's packets; only the use of a clicked block.
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        f_9743_ = player;
    }

    // The cell must be in reach, and the hit within a block of its centre on each axis.
    public void m_6371_(ServerboundUseItemOnPacket packet) {
        BlockHitResult hit = packet.m_134703_();
        BlockPos pos = hit.m_82425_();
        Vec3 centre = Vec3.m_82512_(pos);
        if (f_9743_.canReach(pos, 1.5)) {
            Vec3 off = hit.m_82450_().m_82546_(centre);
            if (Math.max(Math.abs(off.f_82479_), Math.max(Math.abs(off.f_82480_), Math.abs(off.f_82481_))) < 1.0000001) {
                f_9743_.m_9236_().m_8055_(pos).m_60664_(f_9743_.m_9236_(), f_9743_, packet.m_134706_(), hit);
            }
        }
    }
}
