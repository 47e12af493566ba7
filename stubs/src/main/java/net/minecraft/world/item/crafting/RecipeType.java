// Stand-in for Minecraft: a registered recipe type, named by its id.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    RecipeType<AbstractCookingRecipe> f_44108_ = m_44119_("smelting");
    RecipeType<AbstractCookingRecipe> f_44110_ = m_44119_("smoking");
    RecipeType<AbstractCookingRecipe> f_44111_ = m_44119_("campfire_cooking");

    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        // toString gives the ResourceLocation's string; Minecraft's vanilla types give the bare
        // id, such as "smelting".
        return Registry.m_122965_(BuiltInRegistries.f_256990_, new ResourceLocation(id), simple(new ResourceLocation(id)));
    }

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}
