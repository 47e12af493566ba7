/*
 * Writes recipe JSON directly as a DataProvider, without recipe builders. The run method makes
 * three passes: conditional one-to-one conversions into providers' items, smelting from each raw
 * item that has a cooked form, and rugs from a head and hides. Each file write is kept as a
 * future, and the returned future completes once all of them have.
 */
package com.selradex.alexsbutchery.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.def.CompatDefs;
import com.selradex.alexsbutchery.def.ItemDefs;
import com.selradex.alexsbutchery.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/** Recipes: the equivalence conversions, raw to cooked smelting and the rugs, written as recipe JSON. */
final class ModRecipes implements DataProvider {
    private final PackOutput.PathProvider paths;

    ModRecipes(PackOutput output) {
        // Resolves a recipe id to data/namespace/recipes/path.json in the data pack.
        this.paths = output.m_245269_(PackOutput.Target.DATA_PACK, "recipes");
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput output) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (CompatDefs.Equivalence e : CompatDefs.equivalences()) {
            // Our item turns into the provider's; loaded only while the provider is installed.
            JsonObject key = new JsonObject();
            key.add("#", item(AlexsButchery.id(e.ours())));
            // A one-cell pattern, so a single item of ours crafts into the provider's item.
            JsonObject recipe = shaped("minecraft:crafting_shaped", key, e.theirs(), "#");
            JsonObject loaded = new JsonObject();
            loaded.addProperty("type", "forge:mod_loaded");
            loaded.addProperty("modid", e.provider());
            JsonArray conditions = new JsonArray();
            conditions.add(loaded);
            recipe.add("conditions", conditions);
            // The file is named by CompatDefs.equivalenceRecipe, not by the result's id.
            writes.add(DataProvider.m_253162_(output, recipe, paths.m_245731_(CompatDefs.equivalenceRecipe(e))));
        }
        for (ItemDefs.ItemDef def : ItemDefs.all()) {
            // Items with no cooked id get no smelting recipe.
            if (def.cookedId() == null) continue;
            JsonObject recipe = new JsonObject();
            recipe.addProperty("type", "minecraft:smelting");
            recipe.add("ingredient", item(AlexsButchery.id(def.id())));
            recipe.addProperty("result", AlexsButchery.id(def.cookedId()).toString());
            recipe.addProperty("experience", 0.35);
            recipe.addProperty("cookingtime", 200);
            // The smelting file is named after the cooked item's id.
            writes.add(DataProvider.m_253162_(output, recipe, paths.m_245731_(AlexsButchery.id(def.cookedId()))));
        }
        for (ModBlocks.Entries e : ModBlocks.all()) {
            if (e.rug() == null) continue;
            // The head above three of the creature's hides; RugRecipe gives the rug the head's look.
            ResourceLocation hide = e.def().drops().get("skin").get(0).item();
            JsonObject key = new JsonObject();
            key.add("H", item(e.head().getId()));
            key.add("S", item(hide));
            // Three rows are written: the head centred in the top row, with three hides in the row
            // below.
            JsonObject recipe = shaped("alexsbutchery:rug", key, e.rug().getId(), " H ", "SSS");
            writes.add(DataProvider.m_253162_(output, recipe, paths.m_245731_(e.rug().getId())));
        }
        // Completes only when every queued write has completed.
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    /**
     * Pattern rows are written in the order given, and the result is a single item.
     */
    private static JsonObject shaped(String type, JsonObject key, ResourceLocation result, String... pattern) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", type);
        JsonArray rows = new JsonArray();
        List.of(pattern).forEach(rows::add);
        recipe.add("pattern", rows);
        recipe.add("key", key);
        recipe.add("result", item(result));
        return recipe;
    }

    private static JsonObject item(ResourceLocation id) {
        JsonObject item = new JsonObject();
        item.addProperty("item", id.toString());
        return item;
    }

    @Override
    public String m_6055_() {
        return "Alex's Butchery recipes";
    }
}
