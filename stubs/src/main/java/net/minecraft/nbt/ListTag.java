// Stand-in for Minecraft: NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * A negative index throws here; Minecraft returns an empty compound.
     */
    public CompoundTag m_128728_(int index) { return index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    public byte m_7264_() { return isEmpty() ? 0 : get(0).m_7060_(); }

    @Override
    public byte m_7060_() { return TAG_LIST; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(t -> copy.add(t.m_6426_()));
        return copy;
    }

    @Override
    public String toString() { return stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")); }
}
