// Stand-in for Minecraft: the campfire cooking recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class CampfireCookingRecipe extends AbstractCookingRecipe {
    public CampfireCookingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int time) {
        super(RecipeType.f_44111_, id, group, category, ingredient, result, experience, time);
    }

    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44094_; }
}
