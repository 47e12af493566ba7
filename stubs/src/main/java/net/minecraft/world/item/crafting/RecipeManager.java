// Stand-in for Minecraft: the server's recipes, read from data/<ns>/recipes/**.json on reload through the serializer registry.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import java.io.Reader;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager extends SimplePreparableReloadListener<Map<ResourceLocation, Recipe<?>>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    /** Touching one registers the vanilla recipe serializers and types before any recipe is read. */
    private static final RecipeSerializer<?> VANILLA = RecipeSerializer.f_44076_;
    private Map<ResourceLocation, Recipe<?>> byName = Map.of();

    @Override protected Map<ResourceLocation, Recipe<?>> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        FileToIdConverter files = FileToIdConverter.m_246568_("recipes");
        Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file : files.m_247457_(manager).entrySet()) {
            ResourceLocation id = files.m_245273_(file.getKey());
            try (Reader reader = file.getValue().m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Forge: a recipe whose forge:mod_loaded conditions name an absent mod is not loaded.
                if (json.has("conditions") && json.getAsJsonArray("conditions").asList().stream()
                        .anyMatch(c -> !ModList.get().isLoaded(c.getAsJsonObject().get("modid").getAsString()))) continue;
                recipes.put(id, m_44045_(id, json));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        }
        return recipes;
    }

    @Override protected void m_5787_(Map<ResourceLocation, Recipe<?>> recipes, ResourceManager manager, ProfilerFiller profiler) {
        byName = recipes;
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    /** The first recipe of the type, in load order, that matches the container. */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return byName.values().stream().filter(r -> r.m_6671_() == type && ((T) r).m_5818_(container, level)).map(r -> (T) r).findFirst();
    }

    public Collection<Recipe<?>> m_44051_() { return Collections.unmodifiableCollection(byName.values()); }

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<ResourceLocation, Recipe<?>> replaced = new LinkedHashMap<>();
        for (Recipe<?> recipe : recipes) {
            if (replaced.put(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
        }
        byName = replaced;
    }

    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        String type = GsonHelper.m_13906_(json, "type");
        RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(new ResourceLocation(type));
        if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.m_6729_(id, json);
    }
}
