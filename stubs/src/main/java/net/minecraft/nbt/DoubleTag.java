// Stand-in for Minecraft: NBT double.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) { super(TAG_DOUBLE, value); }

    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }
}
