// Stand-in for Minecraft: the serializer of the cooking recipes; "result" is an item id or {"item", "count", "nbt"}.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final CookieBaker<T> factory;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultCookingTime) {
        this.factory = factory;
        this.defaultCookingTime = defaultCookingTime;
    }

    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        ItemStack result = json.get("result") instanceof JsonObject o ? ShapedRecipe.m_151274_(o) : new ItemStack(GsonHelper.m_13909_(json, "result"));
        return factory.m_44353_(id, GsonHelper.m_13851_(json, "group", ""),
                CraftingBookCategory.read(json, CookingBookCategory.values(), CookingBookCategory.MISC), Ingredient.m_43917_(json.get("ingredient")),
                result, GsonHelper.m_13820_(json, "experience", 0.0F), GsonHelper.m_13824_(json, "cookingtime", defaultCookingTime));
    }

    @Override public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        return factory.m_44353_(id, buf.m_130277_(), buf.m_130066_(CookingBookCategory.class), Ingredient.m_43940_(buf),
                buf.m_130267_(), buf.readFloat(), buf.m_130242_());
    }

    @Override public void m_6178_(FriendlyByteBuf buf, T recipe) {
        buf.m_130070_(recipe.group);
        buf.m_130068_(recipe.category);
        recipe.ingredient.m_43923_(buf);
        buf.m_130055_(recipe.result);
        buf.writeFloat(recipe.experience);
        buf.m_130130_(recipe.cookingTime);
    }

    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T m_44353_(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result,
                   float experience, int cookingTime);
    }
}
