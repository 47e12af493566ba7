// Stand-in for Minecraft: the server's loot tables, read from data/<ns>/loot_tables/**.json on reload, then validated.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LootDataManager extends SimpleJsonResourceReloadListener implements LootDataResolver {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootDataManager.class);
    private Map<LootDataId<?>, Object> elements = Map.of();

    @Override public <T> Optional<T> m_278739_(LootDataId<T> id) { return Optional.ofNullable((T) elements.get(id)); }

    public LootDataManager() { super("loot_tables"); }

    @Override protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<LootDataId<?>, Object> loaded = new HashMap<>();
        files.forEach((id, json) -> {
            try {
                // Only loot tables are read here, while Minecraft's manager also loads predicates
                // and item modifiers.
                loaded.put(new LootDataId<>(LootDataType.f_278413_, id), LootDataType.f_278413_.m_278857_().fromJson(json, LootTable.class));
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't parse loot table {}", id, e);
            }
        });
        elements = loaded;
        ValidationContext validation = new ValidationContext(this);
        loaded.forEach((id, table) -> ((LootTable) table).m_79136_(validation.m_278632_("{" + id.location() + "}", id)));
        validation.m_79352_().forEach(problem -> LOGGER.warn("Found loot table validation problem in {}", problem));
    }
}
