// Stand-in for Minecraft: NBT compound, a map of names to tags; equal by content.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order; Minecraft's compound uses a HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** Type 99 matches any numeric tag. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.m_7060_() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag);
    }

    @Nullable
    public Tag m_128423_(String key) { return tags.get(key); }

    public Set<String> m_128431_() { return tags.keySet(); }

    public boolean m_128456_() { return tags.isEmpty(); }

    private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : ByteTag.m_128266_((byte) 0); }

    public boolean m_128471_(String key) { return number(key).m_7063_() != 0; }

    public int m_128451_(String key) { return number(key).m_7047_(); }

    public double m_128459_(String key) { return number(key).m_7061_(); }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under key if its elements have the given type (or it is empty); else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }

    @Nullable
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.m_128273_(value)); }

    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }

    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.m_128500_(value)); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    public void m_128473_(String key) { tags.remove(key); }

    /** Copies other's entries in; compounds on both sides merge recursively. */
    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(k, v.m_6426_());
        });
        return this;
    }

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        // Lists entries in insertion order, where Minecraft's text form sorts the keys.
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[\\w.+-]+") ? e.getKey() : StringTag.m_129297_(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
