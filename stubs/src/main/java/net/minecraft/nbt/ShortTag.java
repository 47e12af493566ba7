// Stand-in for Minecraft: NBT short.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short value) { super(TAG_SHORT, value); }

    public static ShortTag m_129258_(short value) { return new ShortTag(value); }
}
