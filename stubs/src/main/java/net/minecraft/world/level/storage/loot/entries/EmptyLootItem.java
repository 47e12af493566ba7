// Stand-in for Minecraft: the loot entry that emits nothing.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class EmptyLootItem extends LootPoolSingletonContainer {
    public static final LootPoolEntryType TYPE = new LootPoolEntryType(new Serializer<EmptyLootItem>() {
        @Override protected EmptyLootItem m_7267_(JsonObject json, JsonDeserializationContext context, int weight, int quality,
                                                  LootItemCondition[] conditions, LootItemFunction[] functions) {
            return new EmptyLootItem(weight, quality, conditions, functions);
        }
    });

    EmptyLootItem(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
    }

    @Override public LootPoolEntryType m_6751_() { return TYPE; }

    @Override protected void m_6948_(Consumer<ItemStack> output, LootContext context) {}
}
