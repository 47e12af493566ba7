// Stand-in for Minecraft: a chunk column.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
