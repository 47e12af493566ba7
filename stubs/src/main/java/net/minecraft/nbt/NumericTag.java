// Stand-in for Minecraft: the numeric NBT tags (byte, short, int, long, float, double); immutable.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Truncates floats and doubles toward zero (-1.5 gives -1); Minecraft floors them (-2).
     */
    public int m_7047_() { return value.intValue(); }

    public byte m_7063_() { return value.byteValue(); }

    public double m_7061_() { return value.doubleValue(); }

    @Override
    public byte m_7060_() { return id; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() {
        return value + (id == TAG_BYTE ? "b" : id == TAG_SHORT ? "s" : id == TAG_LONG ? "L" : id == TAG_FLOAT ? "f" : id == TAG_DOUBLE ? "d" : "");
    }
}
