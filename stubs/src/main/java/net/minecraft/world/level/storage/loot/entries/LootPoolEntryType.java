// Stand-in for Minecraft: a registered loot pool entry type.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.SerializerType;

public class LootPoolEntryType extends SerializerType<LootPoolEntryContainer> {
    public LootPoolEntryType(Serializer<? extends LootPoolEntryContainer> serializer) { super(serializer); }
}
