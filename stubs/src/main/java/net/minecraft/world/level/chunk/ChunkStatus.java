// Stand-in for Minecraft: how far a chunk is generated; the stand-in level only has full chunks.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus();
}
