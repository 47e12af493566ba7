// Stand-in for Minecraft: the loot entry that emits one item.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolSingletonContainer {
    public static final LootPoolEntryType TYPE = new LootPoolEntryType(new Serializer<LootItem>() {
        @Override public void m_7219_(JsonObject json, LootItem entry, JsonSerializationContext context) {
            super.m_7219_(json, entry, context);
            json.addProperty("name", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(entry.item)));
        }

        @Override protected LootItem m_7267_(JsonObject json, JsonDeserializationContext context, int weight, int quality,
                                             LootItemCondition[] conditions, LootItemFunction[] functions) {
            return new LootItem(GsonHelper.m_13909_(json, "name"), weight, quality, conditions, functions);
        }
    });
    final Item item;

    LootItem(Item item, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.item = item;
    }

    @Override public LootPoolEntryType m_6751_() { return TYPE; }

    @Override protected void m_6948_(Consumer<ItemStack> output, LootContext context) { output.accept(new ItemStack(item)); }

    public static LootPoolSingletonContainer.Builder<?> m_79579_(ItemLike item) {
        return m_79687_((weight, quality, conditions, functions) -> new LootItem(item.m_5456_(), weight, quality, conditions, functions));
    }
}
