package com.selradex.alexsbutchery.compat;

import net.mcreator.butchery.configuration.ButcheryConfig;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Butchery's tools, organ loot tables and settings, by id and through its config. */
public final class ButcheryHooks {
    private static final ResourceLocation CLEAVER = new ResourceLocation("butchery", "cleaver");
    private static final ResourceLocation SKINNING_KNIFE = new ResourceLocation("butchery", "skinning_knife");
    private static final ResourceLocation ACID_BOTTLE = new ResourceLocation("butchery", "acid_bottle");

    public static boolean isCleaver(ItemStack stack) {
        return is(stack, CLEAVER);
    }

    public static boolean isSkinningKnife(ItemStack stack) {
        return is(stack, SKINNING_KNIFE);
    }

    public static boolean isAcidBottle(ItemStack stack) {
        return is(stack, ACID_BOTTLE);
    }

    private static boolean is(ItemStack stack, ResourceLocation id) {
        return !stack.m_41619_() && id.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    public static boolean lootingEnabled() {
        return ButcheryConfig.LOOTING.get();
    }

    public static boolean organs() {
        return ButcheryConfig.ORGANS.get();
    }

    /** Butchery's organ table for a cut, butchery:organs/cut_1 to cut_3. */
    public static ResourceLocation organsTable(int cutIndex) {
        return new ResourceLocation("butchery", "organs/cut_" + cutIndex);
    }

    /** The skin rack's drying time in ticks. */
    public static double skinDryingTime() {
        return ButcheryConfig.SKIN_DRYING_TIME.get();
    }

    private ButcheryHooks() {
    }
}
