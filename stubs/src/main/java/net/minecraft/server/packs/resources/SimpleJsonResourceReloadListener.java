// Stand-in for Minecraft: a reload listener that reads every JSON file of one data folder, by id, before it applies them.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final String directory;

    // The game's constructor also takes the Gson it parses with (stub-internal).
    protected SimpleJsonResourceReloadListener(String directory) { this.directory = directory; }

    @Override protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        FileToIdConverter files = FileToIdConverter.m_246568_(directory);
        Map<ResourceLocation, JsonElement> loaded = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file : files.m_247457_(manager).entrySet()) {
            ResourceLocation id = files.m_245273_(file.getKey());
            try (Reader reader = file.getValue().m_215508_()) {
                loaded.put(id, JsonParser.parseReader(reader));
            } catch (Exception e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file.getKey(), e);
            }
        }
        return loaded;
    }
}
