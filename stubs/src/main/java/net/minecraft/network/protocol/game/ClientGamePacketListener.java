// Stand-in for Minecraft: the client's listener of game packets, the type a client-bound packet names.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
