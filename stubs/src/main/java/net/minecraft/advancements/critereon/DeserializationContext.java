// Stand-in for Minecraft: what reading an advancement's criteria may look up; the stand-in's criteria look up nothing.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class DeserializationContext {
    public DeserializationContext(ResourceLocation advancement, LootDataManager lootData) {}
}
