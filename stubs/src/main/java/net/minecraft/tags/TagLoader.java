// Stand-in for Minecraft: reads data/<ns>/tags/<registry dir>/**.json from the data packs and binds the tags into the built-in registries.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class TagLoader {
    /** The tag folder of a registry: tags/blocks, tags/items, tags/entity_types; else tags/<registry path>. */
    public static String dir(ResourceKey<?> registry) {
        String path = registry.m_135782_().m_135815_();
        return "tags/" + (List.of("block", "item", "entity_type").contains(path) ? path + "s" : path);
    }

    /** Replaces the tags of every built-in registry with those the data packs define. */
    public static void loadAll(ResourceManager manager) {
        for (Registry<?> registry : BuiltInRegistries.all()) load(manager, (MappedRegistry<?>) registry);
    }

    /**
     * Every pack's file of a tag adds to it, bottom pack first; "replace": true drops what the packs below gave.
     * A missing entry drops the tag, unless it is an {"id", "required": false} entry. Tag references ("#id") are not supported.
     */
    private static <T> void load(ResourceManager manager, MappedRegistry<T> registry) {
        FileToIdConverter files = FileToIdConverter.m_246568_(dir(registry.m_123023_()));
        Map<TagKey<T>, List<Holder<T>>> bound = new HashMap<>();
        for (var file : manager.m_214160_(files.prefix(), id -> id.m_135815_().endsWith(".json")).entrySet()) {
            Set<Holder<T>> holders = new LinkedHashSet<>();
            List<String> missing = new ArrayList<>();
            for (Resource resource : file.getValue()) {
                try (Reader reader = resource.m_215508_()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (GsonHelper.m_13855_(json, "replace", false)) {
                        holders.clear();
                        missing.clear();
                    }
                    for (JsonElement e : GsonHelper.m_13933_(json, "values")) {
                        String ref = e.isJsonObject() ? GsonHelper.m_13906_(e.getAsJsonObject(), "id") : e.getAsString();
                        ResourceLocation value = new ResourceLocation(ref);
                        if (registry.m_7804_(value)) holders.add(registry.holder(registry.m_7745_(value)));
                        else if (!e.isJsonObject() || GsonHelper.m_13855_(e.getAsJsonObject(), "required", true)) missing.add(ref);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            ResourceLocation id = files.m_245273_(file.getKey());
            if (missing.isEmpty()) bound.put(TagKey.m_203882_(registry.m_123023_(), id), List.copyOf(holders));
            else System.err.println("Couldn't load tag " + id + " as it is missing following references: " + missing);
        }
        registry.bindTags(bound);
    }
}
