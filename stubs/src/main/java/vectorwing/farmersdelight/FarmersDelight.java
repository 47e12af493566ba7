// Stand-in for Farmer's Delight: registers its cutting board and cooking pot recipes when the host loads it.
package vectorwing.farmersdelight;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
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

public final class FarmersDelight {
    public static void register() {
        register("farmersdelight:cutting");
        register("farmersdelight:cooking");
    }

    private static void register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        RecipeType<KitchenRecipe> type = Registry.m_122965_(BuiltInRegistries.f_256990_, id, RecipeType.simple(id));
        Registry.m_122965_(BuiltInRegistries.f_256769_, id, new Serializer(type));
    }

    /**
     * A cutting board recipe (an input cut with a tool into results) or a cooking pot one (inputs cooked into one
     * result, no tool). Each "ingredients" element is one input; the fields no caller reads (experience, cooking
     * time, container, recipe book tab) are left out.
     */
    record KitchenRecipe(Serializer m_7707_, ResourceLocation m_6423_, NonNullList<Ingredient> m_7527_, Ingredient tool,
                         NonNullList<ItemStack> results) implements Recipe<Container> {
        /** The container holds the inputs in order. */
        @Override public boolean m_5818_(Container container, Level level) {
            for (int i = 0; i < m_7527_.size(); i++) {
                if (!m_7527_.get(i).test(container.m_8020_(i))) return false;
            }
            return true;
        }

        @Override public ItemStack m_8043_(RegistryAccess access) { return results.isEmpty() ? ItemStack.f_41583_ : results.get(0); }
        @Override public RecipeType<?> m_6671_() { return m_7707_.type; }
    }

    /** "result" is one {"item", "count"} or an array of them. */
    record Serializer(RecipeType<KitchenRecipe> type) implements RecipeSerializer<KitchenRecipe> {
        @Override public KitchenRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> inputs = NonNullList.m_122779_();
            for (JsonElement input : GsonHelper.m_13933_(json, "ingredients")) inputs.add(Ingredient.m_43917_(input));
            JsonElement result = json.get("result");
            NonNullList<ItemStack> results = NonNullList.m_122779_();
            for (JsonElement stack : result.isJsonArray() ? result.getAsJsonArray() : List.of(result)) {
                results.add(ShapedRecipe.m_151274_(stack.getAsJsonObject()));
            }
            return new KitchenRecipe(this, id, inputs, json.has("tool") ? Ingredient.m_43917_(json.get("tool")) : Ingredient.f_43901_, results);
        }

        @Override public void m_6178_(FriendlyByteBuf buf, KitchenRecipe recipe) {
            buf.m_236828_(recipe.m_7527_, (out, input) -> input.m_43923_(out));
            recipe.tool.m_43923_(buf);
            buf.m_236828_(recipe.results, FriendlyByteBuf::m_130055_);
        }
    }

    private FarmersDelight() {}
}
