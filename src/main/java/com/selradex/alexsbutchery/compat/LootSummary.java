/*
 * Summarises a loot table into a flat list of output views for display, and flags whether that
 * list is only approximate. The public table method reads the table back as JSON, then walks its
 * pools, conditions, entries and functions. Every case it does not model sets the custom flag
 * instead of failing. Entries of type alexsbutchery:compat_yield are expanded by asking the
 * resolution function which providers answer the entity, group and stage. Each expansion first
 * summarises that entry's fallback table one level deeper, which caps the recursion.
 */
package com.selradex.alexsbutchery.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.compat.profile.CountRange;
import com.selradex.alexsbutchery.compat.profile.GroupSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;

final class LootSummary {
  /**
   * Source of the tables that are summarised by id.
   */
  private final LootDataManager loot;
  /**
   * Maps an entity, group and stage key to the ordered chain of choices used to expand
   * compat_yield entries.
   */
  private final Function<CompatState.Key, CompatState.Resolution> resolutions;

  /**
   * custom is true when the outputs cannot represent the table exactly, for example through
   * unknown conditions, functions, roll counts or entry types.
   */
  record Summary(List<CompatView.OutputView> outputs, boolean custom) {}

  LootSummary(LootDataManager loot, Function<CompatState.Key, CompatState.Resolution> resolutions) {
    this.loot = loot;
    this.resolutions = resolutions;
  }

  Summary table(ResourceLocation id) {
    return table(id, 0);
  }

  /**
   * depth counts nested fallback expansions: depths 0 to 4 are summarised, and a fifth nested
   * fallback stops at depth 5.
   */
  private Summary table(ResourceLocation id, int depth) {
    LootTable table = loot.m_278676_(id);
    // Missing tables summarise as empty; tables nested too deeply count as custom.
    if (table == LootTable.f_79105_ || depth > 4) {
      return new Summary(List.of(), table != LootTable.f_79105_);
    }
    JsonElement json;
    try {
      // The table is serialised back to JSON through the loot data type's Gson, so the fields read
      // below follow the vanilla loot table JSON layout.
      json = LootDataType.f_278413_.m_278857_().toJsonTree(table);
    } catch (RuntimeException e) {
      AlexsButchery.LOGGER.debug("Cannot describe loot table {}", id, e);
      return new Summary(List.of(), true);
    }
    if (!json.isJsonObject()) {
      return new Summary(List.of(), true);
    }
    JsonObject root = json.getAsJsonObject();
    boolean custom = nonEmptyArray(root, "functions");
    List<CompatView.OutputView> outputs = new ArrayList<>();
    for (JsonElement poolElement : array(root, "pools")) {
      if (!poolElement.isJsonObject()) {
        custom = true;
        continue;
      }
      JsonObject pool = poolElement.getAsJsonObject();
      // Only a fixed single roll with no extra rolls matches the one-pass model used here; a
      // missing rolls field counts as not constant.
      if (!constantOne(pool.get("rolls"))
          || pool.has("bonus_rolls") && !zero(pool.get("bonus_rolls"))
          || nonEmptyArray(pool, "functions")) {
        custom = true;
      }
      // random_chance conditions multiply, so two conditions of 0.5 and 0.2 give 0.1. A mob_data
      // condition records its key as the output's requirement, and the last one wins. Any other
      // condition makes the summary custom.
      float poolChance = 1.0F;
      String needs = null;
      for (JsonElement condition : array(pool, "conditions")) {
        Float chance = randomChance(condition);
        String part = mobData(condition);
        if (chance != null) {
          poolChance *= chance;
        } else if (part != null) {
          needs = part;
        } else {
          custom = true;
        }
      }
      JsonArray entries = array(pool, "entries");
      // Every entry is listed with the full pool chance, so a pool with zero or several entries is
      // flagged as approximate.
      if (entries.size() != 1) {
        custom = true;
      }
      for (JsonElement entryElement : entries) {
        if (!entryElement.isJsonObject()) {
          custom = true;
          continue;
        }
        JsonObject entry = entryElement.getAsJsonObject();
        String type = type(entry);
        float chance = poolChance;
        for (JsonElement condition : array(entry, "conditions")) {
          Float c = randomChance(condition);
          if (c == null) {
            custom = true;
          } else {
            chance *= c;
          }
        }
        switch (type) {
          case "minecraft:item" -> {
            // The default stack of exactly one is overwritten by each set_count that setCount
            // accepts, so a later one replaces an earlier one.
            int[] range = {1, 1};
            for (JsonElement function : array(entry, "functions")) {
              // copy_nbt changes only item data, not counts, so it keeps the summary exact. Any
              // other function makes it custom.
              if (!setCount(function, range) && !lookOnly(function)) {
                custom = true;
              }
            }
            outputs.add(new CompatView.OutputView(
                List.of(new ResourceLocation(entry.get("name").getAsString())),
                range[0], range[1], chance, "native", needs, false, null));
          }
          case "alexsbutchery:compat_yield" -> {
            if (nonEmptyArray(entry, "functions")) {
              custom = true;
            }
            // The chance gathered from the pool and entry conditions is passed in, so provider and
            // fallback outputs carry it too.
            Summary answered = compatYield(entry, chance, depth);
            custom |= answered.custom();
            outputs.addAll(answered.outputs());
          }
          // Empty entries add nothing and do not flag the summary.
          case "minecraft:empty" -> {
          }
          default -> custom = true;
        }
      }
    }
    return new Summary(outputs, custom);
  }

  /**
   * Walks the resolution chain in order. It stops at the first choice that is not a provider, and
   * it returns early at the first unconditional provider. Conditional providers stack up, and the
   * fallback outputs are then appended as otherwise-outputs. The custom flag comes only from the
   * fallback summary.
   */
  private Summary compatYield(JsonObject entry, float chance, int depth) {
    String group = entry.get("group").getAsString();
    CompatState.Key key = new CompatState.Key(
        new ResourceLocation(entry.get("entity").getAsString()),
        group, entry.get("stage").getAsString());
    // The fallback is summarised before the chain is read, because NATIVE_GROUP counts are derived
    // from its outputs.
    Summary fallback = table(new ResourceLocation(entry.get("fallback").getAsString()), depth + 1);
    CompatState.Resolution resolution = resolutions.apply(key);
    List<CompatView.OutputView> out = new ArrayList<>();
    boolean after = false;
    for (CompatState.Choice choice : resolution.chain()) {
      if (!(choice instanceof CompatState.Provided p)) {
        break;
      }
      List<ResourceLocation> items = new ArrayList<>();
      // A provider gives either one item or a set of variant items; all variants are listed
      // together in one output.
      if (p.item() != null) {
        items.add(ForgeRegistries.ITEMS.getKey(p.item()));
      } else {
        p.variantItems().values().forEach(i -> items.add(ForgeRegistries.ITEMS.getKey(i)));
      }
      float c = chance;
      int min;
      int max;
      // NATIVE_GROUP providers reuse the combined count and chance of the fallback. Otherwise the
      // provider's per-stage range applies, clamped to MAX_EMITTED.
      if (p.spec().countMode() == GroupSpec.CountMode.NATIVE_GROUP) {
        Total total = total(fallback.outputs());
        min = total.min();
        max = total.max();
        c *= total.chance();
      } else {
        CountRange range = p.spec().counts().get(key.stage());
        if (range == null) {
          // A provider with no range for this stage is skipped and does not set after, so the
          // chain moves on to the next choice.
          continue;
        }
        min = Math.min(range.min(), CompatYieldEntry.MAX_EMITTED);
        max = Math.min(range.max(), CompatYieldEntry.MAX_EMITTED);
        c *= range.chance();
      }
      // A zero-maximum provider emits nothing but, if unconditional, still replaces the fallback
      // below.
      if (max > 0) {
        out.add(new CompatView.OutputView(items, min, max, c, p.provider(),
            p.conditional() ? p.spec().variants().nbt() : null, after, group));
      }
      // An unconditional provider replaces the fallback entirely.
      if (!p.conditional()) {
        return new Summary(out, fallback.custom());
      }
      after = true;
    }
    for (CompatView.OutputView o : scaled(fallback.outputs(), chance)) {
      out.add((after ? o.asOtherwise() : o).inGroup(group));
    }
    return new Summary(out, fallback.custom());
  }

  private record Total(int min, int max, float chance) {}

  /**
   * Folds fallback outputs into one count range. Maxima are summed. If any output is certain, the
   * minimum is the sum of the certain minima and the chance is 1. Otherwise the minimum is the
   * smallest minimum and the chance is 1 minus the product of the miss chances. For example, two
   * outputs at 0.5 each give 1 - 0.25 = 0.75. Both bounds are clamped to MAX_EMITTED.
   */
  private static Total total(List<CompatView.OutputView> pools) {
    if (pools.isEmpty()) {
      // With no fallback outputs the group yields nothing: range 0 to 0.
      return new Total(0, 0, 1.0F);
    }
    int certainMin = 0;
    int max = 0;
    int smallest = Integer.MAX_VALUE;
    boolean certain = false;
    double miss = 1.0;
    for (CompatView.OutputView o : pools) {
      max += o.max();
      if (o.chance() >= 1.0F) {
        certain = true;
        certainMin += o.min();
      } else {
        miss *= 1.0F - o.chance();
        smallest = Math.min(smallest, o.min());
      }
    }
    int min = certain ? certainMin : smallest;
    return new Total(Math.min(min, CompatYieldEntry.MAX_EMITTED), Math.min(max, CompatYieldEntry.MAX_EMITTED),
        certain ? 1.0F : (float) (1.0 - miss));
  }

  /**
   * Returns the same list when chance is at least 1. Otherwise it builds copies with multiplied
   * chances, so 0.4 under an entry chance of 0.5 becomes 0.2.
   */
  private static List<CompatView.OutputView> scaled(List<CompatView.OutputView> outputs, float chance) {
    if (chance >= 1.0F) {
      return outputs;
    }
    List<CompatView.OutputView> out = new ArrayList<>();
    for (CompatView.OutputView o : outputs) {
      out.add(o.withChance(o.chance() * chance));
    }
    return out;
  }

  /**
   * Bare type names get the minecraft namespace, so "item" becomes "minecraft:item".
   */
  private static String type(JsonObject o) {
    String type = o.has("type") ? o.get("type").getAsString() : "";
    return type.contains(":") ? type : "minecraft:" + type;
  }

  /**
   * A missing or non-array field reads as a fresh empty array, so callers can loop without null
   * checks.
   */
  private static JsonArray array(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
  }

  private static boolean nonEmptyArray(JsonObject o, String key) {
    return array(o, key).size() > 0;
  }

  /**
   * Accepts either a plain number or a minecraft:constant provider whose value is exactly 1.
   */
  private static boolean constantOne(JsonElement rolls) {
    if (rolls == null) {
      return false;
    }
    if (rolls.isJsonPrimitive()) {
      return rolls.getAsDouble() == 1.0;
    }
    if (rolls.isJsonObject() && "minecraft:constant".equals(type(rolls.getAsJsonObject()))) {
      return rolls.getAsJsonObject().get("value").getAsDouble() == 1.0;
    }
    return false;
  }

  /**
   * Same shapes as constantOne, but it checks for a value of exactly 0.
   */
  private static boolean zero(JsonElement value) {
    if (value.isJsonPrimitive()) {
      return value.getAsDouble() == 0.0;
    }
    return value.isJsonObject() && "minecraft:constant".equals(type(value.getAsJsonObject()))
        && value.getAsJsonObject().get("value").getAsDouble() == 0.0;
  }

  private static String mobData(JsonElement condition) {
    if (!condition.isJsonObject()) {
      return null;
    }
    JsonObject o = condition.getAsJsonObject();
    // The && binds before ?:, so the key is returned only when the condition is mob_data and also
    // has a key.
    return "alexsbutchery:mob_data".equals(o.has("condition") ? o.get("condition").getAsString() : "")
        && o.has("key") ? o.get("key").getAsString() : null;
  }

  private static Float randomChance(JsonElement condition) {
    if (!condition.isJsonObject()) {
      return null;
    }
    JsonObject o = condition.getAsJsonObject();
    String type = o.has("condition") ? o.get("condition").getAsString() : "";
    // Both the namespaced and the bare condition names are accepted.
    if (!type.equals("minecraft:random_chance") && !type.equals("random_chance")) {
      return null;
    }
    return o.get("chance").getAsFloat();
  }

  private static boolean lookOnly(JsonElement function) {
    if (!function.isJsonObject()) {
      return false;
    }
    JsonObject o = function.getAsJsonObject();
    String name = o.has("function") ? o.get("function").getAsString() : "";
    return (name.equals("minecraft:copy_nbt") || name.equals("copy_nbt"))
        && (!o.has("conditions") || o.getAsJsonArray("conditions").size() <= 0);
  }

  /**
   * Writes the parsed bounds into range[0] and range[1] and returns true only for an
   * unconditional, non-additive set_count. Decimal bounds are floored, so uniform 1.5 to 3.9 gives
   * 1 to 3.
   */
  private static boolean setCount(JsonElement function, int[] range) {
    if (!function.isJsonObject()) {
      return false;
    }
    JsonObject o = function.getAsJsonObject();
    String name = o.has("function") ? o.get("function").getAsString() : "";
    if (!name.equals("minecraft:set_count") && !name.equals("set_count")) {
      return false;
    }
    if (o.has("conditions") && o.getAsJsonArray("conditions").size() > 0) {
      return false;
    }
    if (o.has("add") && o.get("add").getAsBoolean()) {
      return false;
    }
    JsonElement count = o.get("count");
    if (count.isJsonPrimitive()) {
      range[0] = range[1] = (int) Math.floor(count.getAsDouble());
      return true;
    }
    if (count.isJsonObject()) {
      JsonObject c = count.getAsJsonObject();
      // A count object without a type is read as uniform. Other provider types, such as binomial,
      // return false and make the summary custom.
      String type = c.has("type") ? type(c) : "minecraft:uniform";
      if (type.equals("minecraft:constant")) {
        range[0] = range[1] = (int) Math.floor(c.get("value").getAsDouble());
        return true;
      }
      if (type.equals("minecraft:uniform")
          && c.get("min").isJsonPrimitive() && c.get("max").isJsonPrimitive()) {
        range[0] = (int) Math.floor(c.get("min").getAsDouble());
        range[1] = (int) Math.floor(c.get("max").getAsDouble());
        return true;
      }
    }
    return false;
  }
}
