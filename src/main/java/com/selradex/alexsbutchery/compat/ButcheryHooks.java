package com.selradex.alexsbutchery.compat;

import net.mcreator.butchery.configuration.ButcheryconfigConfiguration;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

/** Butchery's tools, organ loot tables and settings, by item tag and through its config. */
public final class ButcheryHooks {

    public static boolean isCleaver(ItemStack stack) {
        return is(stack, "cleaver");
    }

    public static boolean isSkinningKnife(ItemStack stack) {
        return is(stack, "skinning_knives");
    }

    public static boolean isAcidBottle(ItemStack stack) {
        return is(stack, "acid_bottle");
    }

    /** Butchery knows its tools and acid by tag, in either common namespace. */
    private static boolean is(ItemStack stack, String tag) {
        return stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", tag)))
                || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("c", tag)));
    }

    public static boolean lootingEnabled() {
        return ButcheryconfigConfiguration.LOOTING_ENCHANT.get();
    }

    public static boolean organs() {
        return ButcheryconfigConfiguration.ORGANS.get();
    }

    /** Butchery's organ table for a cut, butchery:blocks/organs_drop_1 to _3. */
    public static ResourceLocation organsTable(int cutIndex) {
        return new ResourceLocation("butchery", "blocks/organs_drop_" + cutIndex);
    }

    /** The skin rack's drying time in ticks: Butchery cures a wet skin after a fixed 1800 ticks, not a setting. */
    public static double skinDryingTime() {
        return 1800;
    }

    private ButcheryHooks() {
    }
}
