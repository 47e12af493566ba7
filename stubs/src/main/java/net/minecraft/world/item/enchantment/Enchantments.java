// Stand-in for Minecraft: the vanilla enchantments the mod reads.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final Enchantment f_44982_ = new Enchantment(new ResourceLocation("looting"));
}
