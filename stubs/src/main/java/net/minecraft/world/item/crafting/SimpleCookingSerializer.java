// Stand-in for Minecraft: the serializer of one kind of cooking recipe; "result" is an item id or {"item", "count"}.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer implements RecipeSerializer<AbstractCookingRecipe> {
    final RecipeType<AbstractCookingRecipe> type;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(RecipeType<AbstractCookingRecipe> type, int defaultCookingTime) {
        this.type = type;
        this.defaultCookingTime = defaultCookingTime;
    }

    /**
     * Ignores "group" and "category", which the game's serializer reads.
     */
    @Override public AbstractCookingRecipe m_6729_(ResourceLocation id, JsonObject json) {
        ItemStack result = json.get("result") instanceof JsonObject o ? ShapedRecipe.m_151274_(o) : new ItemStack(GsonHelper.m_13909_(json, "result"));
        return new AbstractCookingRecipe(this, id, Ingredient.m_43917_(json.get("ingredient")), result,
                GsonHelper.m_13820_(json, "experience", 0.0F), GsonHelper.m_13824_(json, "cookingtime", defaultCookingTime));
    }

    /**
     * Sends no group or category, unlike the game, which writes both first.
     */
    @Override public void m_6178_(FriendlyByteBuf buf, AbstractCookingRecipe recipe) {
        recipe.ingredient.m_43923_(buf);
        buf.m_130055_(recipe.result);
        buf.writeFloat(recipe.experience);
        buf.m_130130_(recipe.cookingTime);
    }
}
