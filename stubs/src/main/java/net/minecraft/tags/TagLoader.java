// Stand-in for Minecraft: reads data/<ns>/tags/<registry dir>/**.json from the data packs and binds the tags into the built-in registries.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import org.jetbrains.annotations.Nullable;

public class TagLoader {
    /** The tag folder of a registry: tags/blocks, tags/items, tags/entity_types; else tags/<registry path>. */
    public static String dir(ResourceKey<?> registry) {
        String path = registry.m_135782_().m_135815_();
        return "tags/" + (List.of("block", "item", "entity_type").contains(path) ? path + "s" : path);
    }

    /** Replaces the tags of every built-in registry with those the data packs define. */
    public static void loadAll(ResourceManager manager) throws IOException {
        for (Registry<?> registry : BuiltInRegistries.all()) load(manager, (MappedRegistry<?>) registry);
    }

    /** Every pack's file of a tag adds to it, bottom pack first; "replace": true drops what the packs below gave. */
    private static <T> void load(ResourceManager manager, MappedRegistry<T> registry) throws IOException {
        FileToIdConverter files = FileToIdConverter.m_246568_(dir(registry.m_123023_()));
        Map<ResourceLocation, List<JsonElement>> raw = new HashMap<>();
        for (var file : manager.m_214160_(files.prefix(), id -> id.m_135815_().endsWith(".json")).entrySet()) {
            List<JsonElement> values = raw.computeIfAbsent(files.m_245273_(file.getKey()), k -> new ArrayList<>());
            for (Resource resource : file.getValue()) {
                try (Reader reader = resource.m_215508_()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (GsonHelper.m_13855_(json, "replace", false)) values.clear();
                    GsonHelper.m_13933_(json, "values").forEach(values::add);
                }
            }
        }
        Map<TagKey<T>, List<Holder<T>>> bound = new HashMap<>();
        raw.keySet().forEach(id -> resolve(id, raw, registry, bound, new HashSet<>()));
        bound.values().removeIf(v -> v == null);
        registry.bindTags(bound);
    }

    /** The tag's holders with "#tag" entries expanded; null, and the tag dropped, when a required entry is missing. */
    @Nullable
    private static <T> List<Holder<T>> resolve(ResourceLocation id, Map<ResourceLocation, List<JsonElement>> raw,
            MappedRegistry<T> registry, Map<TagKey<T>, List<Holder<T>>> done, Set<ResourceLocation> visiting) {
        TagKey<T> key = TagKey.m_203882_(registry.m_123023_(), id);
        if (done.containsKey(key) || !raw.containsKey(id) || !visiting.add(id)) return done.get(key);
        Set<Holder<T>> holders = new LinkedHashSet<>();
        for (JsonElement e : raw.get(id)) {
            String ref = e.isJsonObject() ? GsonHelper.m_13906_(e.getAsJsonObject(), "id") : e.getAsString();
            ResourceLocation value = new ResourceLocation(ref.replaceFirst("^#", ""));
            List<Holder<T>> found = ref.startsWith("#") ? resolve(value, raw, registry, done, visiting)
                    : registry.m_7804_(value) ? List.of(registry.holder(registry.m_7745_(value))) : null;
            if (found != null) {
                holders.addAll(found);
            } else if (!e.isJsonObject() || GsonHelper.m_13855_(e.getAsJsonObject(), "required", true)) {
                System.err.println("Couldn't load tag " + id + " as it is missing following references: " + ref);
                done.put(key, null);
                return null;
            }
        }
        done.put(key, List.copyOf(holders));
        return done.get(key);
    }
}
