// Stand-in for Minecraft: NBT string.
package net.minecraft.nbt;

/**
 * Always double-quotes, unlike Minecraft, which may pick single quotes.
 */
public record StringTag(String m_7916_) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override
    public byte m_7060_() { return TAG_STRING; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String toString() { return '"' + m_7916_.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
