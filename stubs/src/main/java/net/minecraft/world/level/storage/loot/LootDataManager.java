// Stand-in for Minecraft: the server's loot tables, read from data/<ns>/loot_tables/**.json on reload, then validated.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LootDataManager extends SimplePreparableReloadListener<Map<LootDataId<?>, Object>> implements LootDataResolver {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootDataManager.class);
    private Map<LootDataId<?>, Object> elements = Map.of();

    @Override public <T> Optional<T> m_278739_(LootDataId<T> id) { return Optional.ofNullable((T) elements.get(id)); }

    @Override protected Map<LootDataId<?>, Object> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        FileToIdConverter files = FileToIdConverter.m_246568_("loot_tables");
        Map<LootDataId<?>, Object> loaded = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file : files.m_247457_(manager).entrySet()) {
            ResourceLocation id = files.m_245273_(file.getKey());
            try (Reader reader = file.getValue().m_215508_()) {
                loaded.put(new LootDataId<>(LootDataType.f_278413_, id), LootDataType.f_278413_.m_278857_().fromJson(JsonParser.parseReader(reader), LootTable.class));
            } catch (Exception e) {
                LOGGER.error("Couldn't parse loot table {}", id, e);
            }
        }
        return loaded;
    }

    @Override protected void m_5787_(Map<LootDataId<?>, Object> loaded, ResourceManager manager, ProfilerFiller profiler) {
        elements = loaded;
        ValidationContext validation = new ValidationContext(this);
        loaded.forEach((id, table) -> ((LootTable) table).m_79136_(validation.m_278632_("{" + id.location() + "}", id)));
        validation.m_79352_().forEach(problem -> LOGGER.warn("Found loot table validation problem in {}", problem));
    }
}
