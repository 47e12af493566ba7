// Stand-in for Minecraft: a player's use of the block it clicked, with the client's hit.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.BlockHitResult;

public record ServerboundUseItemOnPacket(BlockHitResult m_134706_) {
}
