// Stand-in for Minecraft: NBT long.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long value) { super(TAG_LONG, value); }

    public static LongTag m_128882_(long value) { return new LongTag(value); }
}
