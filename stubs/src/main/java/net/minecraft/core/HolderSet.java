// Stand-in for Minecraft: a set of registry holders; Named is a tag's contents.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {
        @Override
        public Iterator<Holder<T>> iterator() { return contents.iterator(); }
    }
}
