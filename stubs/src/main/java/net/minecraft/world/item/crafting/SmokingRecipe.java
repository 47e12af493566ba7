// Stand-in for Minecraft: the smoking recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
    public SmokingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int time) {
        super(RecipeType.f_44110_, id, group, category, ingredient, result, experience, time);
    }

    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44093_; }
}
