// Stand-in for Minecraft: the advancements of the data packs, read from data/<ns>/advancements/**.json on reload; only their criteria count.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.storage.loot.LootDataManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerAdvancementManager.class);
    private final LootDataManager lootData;
    private Map<ResourceLocation, Map<String, Criterion<?>>> advancements = Map.of();

    public ServerAdvancementManager(LootDataManager lootData) {
        super("advancements");
        this.lootData = lootData;
    }

    @Override protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Map<String, Criterion<?>>> loaded = new LinkedHashMap<>();
        files.forEach((id, file) -> {
            try {
                Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
                // An empty criteria object is loaded here and never completes; Minecraft rejects
                // it as a parse error.
                for (Map.Entry<String, JsonElement> criterion : GsonHelper.m_13930_(file.getAsJsonObject(), "criteria").entrySet()) {
                    JsonObject json = criterion.getValue().getAsJsonObject();
                    ResourceLocation trigger = new ResourceLocation(GsonHelper.m_13906_(json, "trigger"));
                    SimpleCriterionTrigger<?> type = CriteriaTriggers.m_10597_(trigger);
                    if (type == null) throw new JsonSyntaxException("Invalid criterion trigger: " + trigger);
                    JsonObject conditions = json.has("conditions") ? GsonHelper.m_13930_(json, "conditions") : new JsonObject();
                    criteria.put(criterion.getKey(), Criterion.of(type, conditions, new DeserializationContext(id, lootData)));
                }
                loaded.put(id, criteria);
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.getMessage());
            }
        });
        advancements = loaded;
        LOGGER.info("Loaded {} advancements", loaded.size());
    }

    // Listens for the player's criteria; once all of an advancement's are done the player is told (stub-internal).
    public void listen(ServerPlayer player) {
        advancements.forEach((id, criteria) -> {
            // Every criterion is required; a requirements list in the file, which Minecraft
            // honours for any-of groups, is ignored.
            Set<String> left = new HashSet<>(criteria.keySet());
            criteria.forEach((name, criterion) -> criterion.listen(player, () -> {
                left.remove(name);
                // Every completed advancement is announced, named by id; Minecraft announces only
                // those whose display asks for it, by title.
                if (left.isEmpty()) player.m_213846_(Component.m_237113_(player.m_7755_().getString() + " has made the advancement [" + id + "]"));
            }));
        });
    }

    record Criterion<T extends AbstractCriterionTriggerInstance>(SimpleCriterionTrigger<T> trigger, T instance) {
        static <T extends AbstractCriterionTriggerInstance> Criterion<T> of(SimpleCriterionTrigger<T> trigger, JsonObject conditions, DeserializationContext context) {
            return new Criterion<>(trigger, trigger.m_5868_(conditions, context));
        }

        void listen(ServerPlayer player, Runnable done) { trigger.listen(player, instance, done); }
    }
}
