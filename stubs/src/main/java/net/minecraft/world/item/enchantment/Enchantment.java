// Stand-in for Minecraft: an enchantment, known by the id it has in a stack's Enchantments list.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public record Enchantment(ResourceLocation id) {
}
