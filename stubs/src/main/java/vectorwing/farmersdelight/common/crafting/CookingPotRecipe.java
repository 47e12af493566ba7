// Stand-in for Farmer's Delight: the cooking pot recipe: up to six inputs cooked into a result, served in an optional container.
package vectorwing.farmersdelight.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

public record CookingPotRecipe(ResourceLocation m_6423_, String m_6076_, String tab, NonNullList<Ingredient> m_7527_, ItemStack output,
                               ItemStack container, float experience, int cookTime) implements Recipe<Container> {
    public static final RecipeType<CookingPotRecipe> TYPE = RecipeType.simple(new ResourceLocation("farmersdelight:cooking"));
    public static final RecipeSerializer<CookingPotRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override public CookingPotRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> inputs = NonNullList.m_122779_();
            for (JsonElement input : GsonHelper.m_13933_(json, "ingredients")) inputs.add(Ingredient.m_43917_(input));
            return new CookingPotRecipe(id, GsonHelper.m_13851_(json, "group", ""), GsonHelper.m_13851_(json, "recipe_book_tab", ""), inputs,
                    ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")),
                    json.has("container") ? ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "container")) : ItemStack.f_41583_,
                    GsonHelper.m_13820_(json, "experience", 0.0F), GsonHelper.m_13824_(json, "cookingtime", 200));
        }

        @Override public CookingPotRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            String group = buf.m_130277_();
            String tab = buf.m_130277_();
            NonNullList<Ingredient> inputs = NonNullList.m_122779_();
            for (int n = buf.m_130242_(); n > 0; n--) inputs.add(Ingredient.m_43940_(buf));
            return new CookingPotRecipe(id, group, tab, inputs, buf.m_130267_(), buf.m_130267_(), buf.readFloat(), buf.m_130242_());
        }

        @Override public void m_6178_(FriendlyByteBuf buf, CookingPotRecipe recipe) {
            buf.m_130070_(recipe.m_6076_);
            buf.m_130070_(recipe.tab);
            buf.m_130130_(recipe.m_7527_.size());
            recipe.m_7527_.forEach(input -> input.m_43923_(buf));
            buf.m_130055_(recipe.output);
            buf.m_130055_(recipe.container);
            buf.writeFloat(recipe.experience);
            buf.m_130130_(recipe.cookTime);
        }
    };

    /** Each input takes a different item of the six input slots, and no item is left over. */
    @Override public boolean m_5818_(Container slots, Level level) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            if (!slots.m_8020_(i).m_41619_()) items.add(slots.m_8020_(i));
        }
        for (Ingredient input : m_7527_) {
            if (!items.remove(items.stream().filter(input).findFirst().orElse(null))) return false;
        }
        return items.isEmpty();
    }

    @Override public ItemStack m_5874_(Container slots, RegistryAccess access) { return output.m_41777_(); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return output; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
