// Stand-in for Minecraft: the server's handler of one player's packets; only the reach check of a clicked block.
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_;

    // Only the game's two checks are kept: the cell in reach, and the cell's centre that the hit is measured from.
    public void m_6371_(ServerboundUseItemOnPacket packet) {
        BlockPos pos = packet.m_134706_().m_82425_();
        if (f_9743_.canReach(pos, 1.5)) Vec3.m_82512_(pos);
    }
}
