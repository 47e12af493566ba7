// Stand-in for Minecraft: a loot pool entry that emits items itself, with weight, quality and functions.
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
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final int quality;
    protected final LootItemFunction[] functions;

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = functions;
    }

    protected abstract void m_6948_(Consumer<ItemStack> output, LootContext context);

    @Override public int weight() { return weight; }

    /**
     * Emits without testing the entry's conditions, whereas Minecraft's singleton entries are
     * skipped when their conditions fail; functions still run on each stack in array order.
     */
    @Override public void roll(Consumer<ItemStack> output, LootContext context) {
        m_6948_(stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            output.accept(stack);
        }, context);
    }

    protected static Builder<?> m_79687_(EntryConstructor constructor) { return new DummyBuilder(constructor); }

    public interface EntryConstructor {
        LootPoolSingletonContainer m_79726_(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions);
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        private final List<LootItemFunction> functions = new ArrayList<>();

        public T m_79078_(LootItemFunction.Builder function) {
            functions.add(function.m_7453_());
            return m_6897_();
        }

        protected LootItemFunction[] m_79706_() { return functions.toArray(LootItemFunction[]::new); }
    }

    static class DummyBuilder extends Builder<DummyBuilder> {
        private final EntryConstructor constructor;

        DummyBuilder(EntryConstructor constructor) { this.constructor = constructor; }

        @Override protected DummyBuilder m_6897_() { return this; }

        /**
         * Always weight 1, quality 0 and no conditions, because this builder has no setters for
         * them; Minecraft's builder carries whatever weight, quality and conditions were set on
         * it.
         */
        @Override public LootPoolEntryContainer m_7512_() { return constructor.m_79726_(1, 0, new LootItemCondition[0], m_79706_()); }
    }

    public abstract static class Serializer<T extends LootPoolSingletonContainer> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        @Override public final void m_6170_(JsonObject json, T entry, JsonSerializationContext context) {
            if (entry.conditions.length > 0) json.add("conditions", context.serialize(entry.conditions));
            m_7219_(json, entry, context);
        }

        public void m_7219_(JsonObject json, T entry, JsonSerializationContext context) {
            if (entry.weight != 1) json.addProperty("weight", entry.weight);
            if (entry.quality != 0) json.addProperty("quality", entry.quality);
            if (entry.functions.length > 0) json.add("functions", context.serialize(entry.functions));
        }

        @Override public final T m_7561_(JsonObject json, JsonDeserializationContext context) {
            return m_7267_(json, context, GsonHelper.m_13824_(json, "weight", 1), GsonHelper.m_13824_(json, "quality", 0),
                    GsonHelper.m_13845_(json, "conditions", new LootItemCondition[0], context, LootItemCondition[].class),
                    GsonHelper.m_13845_(json, "functions", new LootItemFunction[0], context, LootItemFunction[].class));
        }

        protected abstract T m_7267_(JsonObject json, JsonDeserializationContext context, int weight, int quality,
                                     LootItemCondition[] conditions, LootItemFunction[] functions);
    }
}
