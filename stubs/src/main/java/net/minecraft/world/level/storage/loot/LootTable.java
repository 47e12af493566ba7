// Stand-in for Minecraft: a loot table: pools rolled in order.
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

/**
 * Unlike Minecraft's table, this one has no functions, parameter set or random sequence, and
 * deserialize reads only pools.
 */
public record LootTable(LootPool[] pools) {
    public static final LootTable f_79105_ = new LootTable(new LootPool[0]);

    public static Builder m_79147_() { return new Builder(); }

    public void m_79131_(LootContext context, Consumer<ItemStack> output) {
        for (LootPool pool : pools) pool.m_79053_(output, context);
    }

    /** Rolls the table; stacks over their item's stack size are split. */
    public List<ItemStack> m_287195_(LootParams params) {
        List<ItemStack> items = new ArrayList<>();
        // Minecraft draws from the table's random sequence when it has one, while this LootContext
        // always takes the level's random source.
        m_79131_(new LootContext(params), stack -> {
            while (stack.m_41613_() > stack.m_41741_()) items.add(stack.m_41620_(stack.m_41741_()));
            if (!stack.m_41619_()) items.add(stack);
        });
        return items;
    }

    public void m_79136_(ValidationContext context) {
        for (int i = 0; i < pools.length; i++) pools[i].m_79051_(context.m_79365_(".pools[" + i + "]"));
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder m_79161_(LootPool.Builder pool) {
            pools.add(pool.m_79082_());
            return this;
        }

        public LootTable m_79167_() { return new LootTable(pools.toArray(LootPool[]::new)); }
    }

    public static class Serializer implements JsonSerializer<LootTable>, JsonDeserializer<LootTable> {
        @Override public JsonElement serialize(LootTable table, Type type, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.add("pools", context.serialize(table.pools));
            return json;
        }

        @Override public LootTable deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            return new LootTable(GsonHelper.m_13845_(json, "pools", new LootPool[0], context, LootPool[].class));
        }
    }
}
