// Stand-in for Minecraft: a loot pool: conditions, then rolls, each drawing one entry by weight.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/**
 * Unlike Minecraft's pool, this one has no functions and no bonus rolls, so the JSON fields for
 * them are never read.
 */
public record LootPool(LootPoolEntryContainer[] entries, LootItemCondition[] conditions, NumberProvider rolls) {
    public static Builder m_79043_() { return new Builder(); }

    public void m_79053_(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return;
        }
        // The roll count comes from the rolls provider alone, while Minecraft adds bonus rolls
        // scaled by the context's luck.
        for (int n = rolls.m_142683_(context); n > 0; n--) {
            List<LootPoolEntryContainer> live = new ArrayList<>();
            int total = 0;
            for (LootPoolEntryContainer entry : entries) {
                // The draw uses entry.weight() with no luck term, while Minecraft weighs each
                // entry as its weight plus quality times luck.
                if (entry.weight() > 0 && entry.canRun(context)) {
                    live.add(entry);
                    total += entry.weight();
                }
            }
            int pick = live.size() > 1 ? context.m_230907_().m_188503_(total) : 0;
            for (LootPoolEntryContainer entry : live) {
                pick -= entry.weight();
                if (pick < 0) {
                    entry.roll(output, context);
                    break;
                }
            }
        }
    }

    public void m_79051_(ValidationContext context) {
        for (int i = 0; i < entries.length; i++) entries[i].m_6165_(context.m_79365_(".entries[" + i + "]"));
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return this;
        }

        public LootPool m_79082_() {
            return new LootPool(entries.toArray(LootPoolEntryContainer[]::new), conditions.toArray(LootItemCondition[]::new), rolls);
        }
    }

    public static class Serializer implements JsonSerializer<LootPool>, JsonDeserializer<LootPool> {
        @Override public JsonElement serialize(LootPool pool, Type type, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.add("rolls", context.serialize(pool.rolls));
            json.add("entries", context.serialize(pool.entries));
            if (pool.conditions.length > 0) json.add("conditions", context.serialize(pool.conditions));
            return json;
        }

        @Override public LootPool deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            return new LootPool(context.deserialize(GsonHelper.m_13933_(json, "entries"), LootPoolEntryContainer[].class),
                    GsonHelper.m_13845_(json, "conditions", new LootItemCondition[0], context, LootItemCondition[].class),
                    context.deserialize(json.get("rolls"), NumberProvider.class));
        }
    }
}
