/*
 * Reload listener that reads every JSON file under the compat profile directory and parses them
 * into one ProfileSet during prepare. During apply it stores that set for its own server resources
 * instance. Unreadable and invalid files become error strings kept in the set instead of stopping
 * the reload, so a bad file drops only itself. The static parse runs the same parsing on file
 * texts passed in a map keyed by file id.
 */
package com.selradex.alexsbutchery.compat.profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.Nullable;

/**
 * Loads {@code alexsbutchery/compat_profiles/*.json} on a reload.
 *
 * <p>The result is a {@link ProfileSet} published to a map keyed by
 * ReloadableServerResources, so readers see the previous set or the full new one.
 *
 * <p>Files are parsed in path order so that the result is deterministic.
 */
public final class ProfileLoader extends SimplePreparableReloadListener<ProfileSet> {

    public static final String DIRECTORY = "alexsbutchery/compat_profiles";

    private static final FileToIdConverter FILES = FileToIdConverter.m_246568_(DIRECTORY);

    /** Published profile sets, one entry per server resources instance. */
    private static final Map<ReloadableServerResources, ProfileSet> LOADED = new WeakHashMap<>();

    /**
     * The key under which apply stores the set; loaded must be called with the same instance.
     */
    private final ReloadableServerResources resources;

    public ProfileLoader(ReloadableServerResources resources) {
        this.resources = resources;
    }

    /**
     * Returns null until apply has run for these resources. A static synchronized method locks
     * ProfileLoader.class, the same monitor apply uses, and this guards the WeakHashMap, which is
     * not thread-safe on its own. Its weak keys let a set be dropped once its resources instance
     * is unreachable.
     */
    @Nullable
    public static synchronized ProfileSet loaded(ReloadableServerResources resources) {
        return LOADED.get(resources);
    }

    @Override
    protected ProfileSet m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        // raw is a TreeMap so ids stay sorted. packs keeps, for every listed file, the text that
        // error messages print beside the id, including files that fail to read.
        Map<ResourceLocation, String> raw = new TreeMap<>();
        Map<ResourceLocation, String> packs = new LinkedHashMap<>();
        List<String> errors = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Resource> file : FILES.m_247457_(manager).entrySet()) {
            ResourceLocation id = FILES.m_245273_(file.getKey());
            packs.put(id, file.getValue().m_215506_());
            try (Reader reader = file.getValue().m_215508_()) {
                raw.put(id, readAll(reader));
            } catch (IOException e) {
                // An unreadable file is left out of raw, so parse never sees it and this is its
                // only error.
                errors.add(id + " (" + file.getValue().m_215506_() + "): unreadable: " + e.getMessage());
            }
        }
        // When reading failed, a new set is built with the read errors first and the parse errors
        // after them; the parsed profiles, selections and disabled ids are kept as they are.
        ProfileSet parsed = parse(raw, packs);
        if (errors.isEmpty()) {
            return parsed;
        }
        List<String> all = new ArrayList<>(errors);
        all.addAll(parsed.errors());
        return new ProfileSet(parsed.profiles(), parsed.selections(), parsed.disabled(), parsed.sources(), all);
    }

    @Override
    protected void m_5787_(ProfileSet set, ResourceManager manager, ProfilerFiller profiler) {
        synchronized (ProfileLoader.class) {
            LOADED.put(resources, set);
        }
    }

    /**
     * Parses the given raw files.
     *
     * <p>{@code files} and {@code packs} are keyed by file id.
     */
    public static ProfileSet parse(Map<ResourceLocation, String> files, Map<ResourceLocation, String> packs) {
        // Each map keeps insertion order, which follows the sorted file ids, so the result is the
        // same whatever map type the caller passes.
        Map<ResourceLocation, CompatProfile> profiles = new LinkedHashMap<>();
        Map<ResourceLocation, ProviderSelection> selections = new LinkedHashMap<>();
        Set<ResourceLocation> disabled = new LinkedHashSet<>();
        List<String> errors = new ArrayList<>();

        for (Map.Entry<ResourceLocation, String> file : new TreeMap<>(files).entrySet()) {
            ResourceLocation id = file.getKey();
            // A file with no entry in packs is labelled "?".
            String where = id + " (" + packs.getOrDefault(id, "?") + ")";
            try {
                // Malformed text from JsonParser and Gson's IllegalStateException both end in the
                // not-valid-JSON branch, while a ProfileException adds the codec's key path after
                // the file label. In every case the loop moves on to the next file.
                JsonElement json = JsonParser.parseString(file.getValue());
                ProfileCodec.Entry entry = ProfileCodec.parse(json);
                if (entry instanceof ProfileCodec.ProfileEntry p) {
                    profiles.put(id, p.profile());
                } else if (entry instanceof ProfileCodec.SelectionEntry s) {
                    selections.put(id, s.selection());
                } else {
                    // Entry is sealed, so the remaining case is a DisabledEntry, and only the file
                    // id is recorded.
                    disabled.add(id);
                }
            } catch (JsonParseException | IllegalStateException e) {
                errors.add(where + ": not valid JSON: " + e.getMessage());
            } catch (ProfileCodec.ProfileException e) {
                errors.add(where + ": " + e.getMessage());
            }
        }
        return new ProfileSet(profiles, selections, disabled, packs, errors);
    }

    /**
     * Appends buffer-sized chunks until read reports the end of the stream.
     */
    private static String readAll(Reader reader) throws IOException {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) > 0) {
            out.append(buffer, 0, n);
        }
        return out.toString();
    }
}
