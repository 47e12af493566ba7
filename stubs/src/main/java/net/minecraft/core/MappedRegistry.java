// Stand-in for Minecraft: a registry in insertion order; with a default id it answers unknown ids and values with it.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Checks only for a repeated id and registers at any time; Minecraft also rejects a value
     * registered twice and refuses new entries once the registry is frozen.
     */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public Holder<T> holder(T value) {
        Holder<T> holder = byValue.get(value);
        if (holder == null) throw new IllegalStateException("Not registered in " + key.m_135782_() + ": " + value);
        return holder;
    }

    /** Replaces all tags of this registry. */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> contents) {
        tags.clear();
        contents.forEach((tag, holders) -> tags.put(tag, new HolderSet.Named<>(tag, List.copyOf(holders))));
    }

    @Override
    @Nullable
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder.m_205785_().m_135782_() : defaultId;
    }

    @Override
    @Nullable
    public T m_7745_(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = byId.getOrDefault(id, byId.get(defaultId));
        return holder != null ? holder.m_203334_() : null;
    }

    @Override
    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Set<ResourceLocation> m_6566_() { return byId.keySet(); }

    @Override
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder::m_203334_).iterator(); }
}
