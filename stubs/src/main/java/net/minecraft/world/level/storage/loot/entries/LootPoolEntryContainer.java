// Stand-in for Minecraft: a loot pool entry with its conditions.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] conditions;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) { this.conditions = conditions; }

    public void m_6165_(ValidationContext context) {}

    public abstract LootPoolEntryType m_6751_();

    public boolean canRun(LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return false;
        }
        return true;
    }

    public abstract int weight();

    /** Emits this entry's items, its functions applied. */
    public abstract void roll(Consumer<ItemStack> output, LootContext context);

    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T m_6897_();

        public T m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return m_6897_();
        }

        protected LootItemCondition[] m_79403_() { return conditions.toArray(LootItemCondition[]::new); }

        public abstract LootPoolEntryContainer m_7512_();
    }

    public abstract static class Serializer<T extends LootPoolEntryContainer> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        @Override public final void m_6170_(JsonObject json, T entry, JsonSerializationContext context) {
            if (entry.conditions.length > 0) json.add("conditions", context.serialize(entry.conditions));
            m_7219_(json, entry, context);
        }

        @Override public final T m_7561_(JsonObject json, JsonDeserializationContext context) {
            return m_5921_(json, context, GsonHelper.m_13845_(json, "conditions", new LootItemCondition[0], context, LootItemCondition[].class));
        }

        public abstract void m_7219_(JsonObject json, T entry, JsonSerializationContext context);

        protected abstract T m_5921_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
