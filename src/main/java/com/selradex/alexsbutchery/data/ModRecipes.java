package com.selradex.alexsbutchery.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
        this.paths = output.m_245269_(PackOutput.Target.DATA_PACK, "recipes");
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput output) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (CompatDefs.Equivalence e : CompatDefs.equivalences()) {
            // Our item turns into the provider's; loaded only while the provider is installed.
            JsonObject recipe = shaped("minecraft:crafting_shaped", "[\"#\"]", "{\"#\":" + item(AlexsButchery.id(e.ours())) + "}", e.theirs());
            recipe.add("conditions", JsonParser.parseString("[{\"type\":\"forge:mod_loaded\",\"modid\":\"" + e.provider() + "\"}]"));
            writes.add(DataProvider.m_253162_(output, recipe, paths.m_245731_(CompatDefs.equivalenceRecipe(e))));
        }
        for (ItemDefs.ItemDef def : ItemDefs.all()) {
            if (def.cookedId() == null) continue;
            JsonObject recipe = JsonParser.parseString("{\"type\":\"minecraft:smelting\",\"ingredient\":" + item(AlexsButchery.id(def.id()))
                    + ",\"result\":\"" + AlexsButchery.id(def.cookedId()) + "\",\"experience\":0.35,\"cookingtime\":200}").getAsJsonObject();
            writes.add(DataProvider.m_253162_(output, recipe, paths.m_245731_(AlexsButchery.id(def.cookedId()))));
        }
        for (ModBlocks.Entries e : ModBlocks.all()) {
            if (e.rug() == null) continue;
            // The head above three of the creature's hides; RugRecipe gives the rug the head's look.
            ResourceLocation hide = e.def().drops().get("skin").get(0).item();
            writes.add(DataProvider.m_253162_(output, shaped("alexsbutchery:rug", "[\" H \",\"SSS\"]",
                    "{\"H\":" + item(e.head().getId()) + ",\"S\":" + item(hide) + "}", e.rug().getId()), paths.m_245731_(e.rug().getId())));
        }
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    private static JsonObject shaped(String type, String pattern, String key, ResourceLocation result) {
        return JsonParser.parseString("{\"type\":\"" + type + "\",\"pattern\":" + pattern + ",\"key\":" + key
                + ",\"result\":" + item(result) + "}").getAsJsonObject();
    }

    private static String item(ResourceLocation id) {
        return "{\"item\":\"" + id + "\"}";
    }

    @Override
    public String m_6055_() {
        return "Alex's Butchery recipes";
    }
}
