// Stand-in for Minecraft: a registry of ids to values, with tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    @Nullable
    ResourceLocation m_7981_(T value);

    @Nullable
    T m_7745_(@Nullable ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Set<ResourceLocation> m_6566_();

    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

    ResourceKey<? extends Registry<T>> m_123023_();

    /**
     * Casts to MappedRegistry where Minecraft casts to WritableRegistry, so other implementations
     * throw ClassCastException.
     */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
