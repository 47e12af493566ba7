// Stand-in for Minecraft: a block's sound set; the stand-in plays no sounds, so only identity matters.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56745_ = new SoundType();
    public static final SoundType f_56751_ = new SoundType();
}
