// Stand-in for Minecraft: a named, typed parameter of a loot roll.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {}
