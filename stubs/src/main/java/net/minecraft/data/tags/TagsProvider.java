// Stand-in for Minecraft: writes the tags a mod adds to data/<ns>/<the registry's tag folder>/<path>.json.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraftforge.common.data.ExistingFileHelper;
import org.jetbrains.annotations.Nullable;

public abstract class TagsProvider<T> implements DataProvider {
    private final PackOutput.PathProvider paths;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    /** The entries of each tag, in the order added. */
    final Map<ResourceLocation, JsonArray> builders = new LinkedHashMap<>();

    /**
     * Ignores existingFileHelper, unlike Forge, which uses it to check tag references against
     * existing resources.
     */
    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                           @Nullable ExistingFileHelper existingFileHelper) {
        this.paths = output.m_245269_(PackOutput.Target.DATA_PACK, TagLoader.dir(registryKey));
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void m_6577_(HolderLookup.Provider provider);

    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(builders.computeIfAbsent(tag.f_203868_(), id -> new JsonArray()));
    }

    @Override public CompletableFuture<?> m_213708_(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            // Writes tags without checking that required entries exist, where Minecraft fails the
            // run on a missing reference.
            m_6577_(provider);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            builders.forEach((id, values) -> {
                JsonObject json = new JsonObject();
                json.addProperty("replace", false);
                json.add("values", values);
                writes.add(DataProvider.m_253162_(output, json, paths.m_245731_(id)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override public String m_6055_() { return "Tags for " + modId; }

    public static class TagAppender<T> {
        final JsonArray values;

        TagAppender(JsonArray values) { this.values = values; }

        /** An entry that loading skips when the id is absent, e.g. another mod's item. */
        public TagAppender<T> m_176841_(ResourceLocation id) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", id.toString());
            entry.addProperty("required", false);
            values.add(entry);
            return this;
        }
    }
}
