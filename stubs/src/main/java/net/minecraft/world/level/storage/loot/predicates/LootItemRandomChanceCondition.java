// Stand-in for Minecraft: the random_chance loot condition.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;

public record LootItemRandomChanceCondition(float probability) implements LootItemCondition {
    public static final LootItemConditionType TYPE = new LootItemConditionType(new Serializer<LootItemRandomChanceCondition>() {
        @Override public void m_6170_(JsonObject json, LootItemRandomChanceCondition condition, JsonSerializationContext context) {
            json.addProperty("chance", condition.probability);
        }

        @Override public LootItemRandomChanceCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
            return new LootItemRandomChanceCondition(GsonHelper.m_13915_(json, "chance"));
        }
    });

    @Override public LootItemConditionType m_7940_() { return TYPE; }

    @Override public boolean test(LootContext context) { return context.m_230907_().m_188501_() < probability; }

    public static LootItemCondition.Builder m_81927_(float probability) { return () -> new LootItemRandomChanceCondition(probability); }
}
