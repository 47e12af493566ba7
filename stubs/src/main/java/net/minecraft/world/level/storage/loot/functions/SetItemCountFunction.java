// Stand-in for Minecraft: the set_count loot function.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    public static final LootItemFunctionType TYPE = new LootItemFunctionType(new Serializer<SetItemCountFunction>() {
        @Override public void m_6170_(JsonObject json, SetItemCountFunction function, JsonSerializationContext context) {
            super.m_6170_(json, function, context);
            json.add("count", context.serialize(function.value));
            json.addProperty("add", function.add);
        }

        @Override public SetItemCountFunction m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            // A missing count is not rejected here, because Gson deserializes an absent element to
            // null; Minecraft fails on it with a JSON syntax error.
            return new SetItemCountFunction(conditions, context.deserialize(json.get("count"), NumberProvider.class),
                    GsonHelper.m_13855_(json, "add", false));
        }
    });
    final NumberProvider value;
    final boolean add;

    SetItemCountFunction(LootItemCondition[] conditions, NumberProvider value, boolean add) {
        super(conditions);
        this.value = value;
        this.add = add;
    }

    @Override public LootItemFunctionType m_7162_() { return TYPE; }

    /** The count is clamped to 0 .. the item's stack size. */
    @Override protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        int count = (add ? stack.m_41613_() : 0) + value.m_142683_(context);
        stack.m_41764_(Math.max(0, Math.min(count, stack.m_41741_())));
        return stack;
    }

    public static LootItemFunction.Builder m_165412_(NumberProvider value) {
        return () -> new SetItemCountFunction(new LootItemCondition[0], value, false);
    }
}
