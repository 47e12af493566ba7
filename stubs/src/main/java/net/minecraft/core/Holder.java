// Stand-in for Minecraft: a registered value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_();

    record Reference<T>(ResourceKey<T> m_205785_, T m_203334_) implements Holder<T> {
    }
}
