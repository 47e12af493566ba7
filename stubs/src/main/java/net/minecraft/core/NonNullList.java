// Stand-in for Minecraft: a list that refuses nulls; withSize makes a fixed-size list filled with a default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Lacks remove, so remove and clear throw UnsupportedOperationException; Minecraft removes
 * normally and clears a fixed-size list back to its default.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) { this.list = list; }

    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>()); }

    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        return new NonNullList<>(Arrays.asList(Collections.nCopies(size, Objects.requireNonNull(fill)).toArray((E[]) new Object[0])));
    }

    @Override
    public E get(int index) { return list.get(index); }

    @Override
    public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }

    @Override
    public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }

    @Override
    public int size() { return list.size(); }
}
