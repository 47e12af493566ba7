// Stand-in for Minecraft: the server's recipes, read from data/<ns>/recipes/**.json on reload through the serializer registry.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    /** Touching one registers the vanilla recipe serializers and types before any recipe is read. */
    private static final RecipeSerializer<?> VANILLA = RecipeSerializer.f_44076_;
    private Map<ResourceLocation, Recipe<?>> byName = Map.of();

    public RecipeManager() { super("recipes"); }

    @Override protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
        files.forEach((id, file) -> {
            try {
                // Forge skips files whose path starts with "_" and evaluates each condition by its
                // "type" (and, or, not, item_exists and others); this stub loads such files and
                // reads only each condition's "modid".
                JsonObject json = file.getAsJsonObject();
                // Forge: a recipe whose forge:mod_loaded conditions name an absent mod is not loaded.
                if (json.has("conditions") && json.getAsJsonArray("conditions").asList().stream()
                        .anyMatch(c -> !ModList.get().isLoaded(c.getAsJsonObject().get("modid").getAsString()))) return;
                recipes.put(id, m_44045_(id, json));
            } catch (RuntimeException e) {
                // Minecraft catches only IllegalArgumentException and JsonParseException here;
                // this stub logs and skips every RuntimeException.
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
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
