// Stand-in for Minecraft: a loot function that runs only when its conditions pass.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final LootItemCondition[] conditions;

    protected LootItemConditionalFunction(LootItemCondition[] conditions) { this.conditions = conditions; }

    @Override public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return stack;
        }
        return m_7372_(stack, context);
    }

    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context);

    public abstract static class Serializer<T extends LootItemConditionalFunction> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        @Override public void m_6170_(JsonObject json, T function, JsonSerializationContext context) {
            if (function.conditions.length > 0) json.add("conditions", context.serialize(function.conditions));
        }

        @Override public final T m_7561_(JsonObject json, JsonDeserializationContext context) {
            return m_6821_(json, context, GsonHelper.m_13845_(json, "conditions", new LootItemCondition[0], context, LootItemCondition[].class));
        }

        public abstract T m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
