// Stand-in for Minecraft: a level that can be read and written.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader, LevelWriter {
}
