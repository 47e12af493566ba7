// Stand-in for Minecraft: a registered loot condition type.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.SerializerType;

public class LootItemConditionType extends SerializerType<LootItemCondition> {
    public LootItemConditionType(Serializer<? extends LootItemCondition> serializer) { super(serializer); }
}
