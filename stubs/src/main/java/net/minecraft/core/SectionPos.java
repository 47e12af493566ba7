// Stand-in for Minecraft: block to chunk-section coordinates (16 blocks a section).
package net.minecraft.core;

public class SectionPos {
    public static int m_235865_(double block) { return (int) Math.floor(block) >> 4; }

    public static int m_123171_(int block) { return block >> 4; }
}
