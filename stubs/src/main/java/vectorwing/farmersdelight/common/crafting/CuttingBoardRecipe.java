// Stand-in for Farmer's Delight: the cutting board recipe: one input cut with a tool into results.
package vectorwing.farmersdelight.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

public record CuttingBoardRecipe(ResourceLocation m_6423_, String m_6076_, Ingredient input, Ingredient tool, NonNullList<ItemStack> results) implements Recipe<Container> {
    public static final RecipeType<CuttingBoardRecipe> TYPE = RecipeType.simple(new ResourceLocation("farmersdelight:cutting"));
    public static final RecipeSerializer<CuttingBoardRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override public CuttingBoardRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<ItemStack> results = NonNullList.m_122779_();
            for (JsonElement result : GsonHelper.m_13933_(json, "result")) results.add(ShapedRecipe.m_151274_(result.getAsJsonObject()));
            return new CuttingBoardRecipe(id, GsonHelper.m_13851_(json, "group", ""), Ingredient.m_43917_(GsonHelper.m_13933_(json, "ingredients")),
                    Ingredient.m_43917_(json.get("tool")), results);
        }

        @Override public CuttingBoardRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            String group = buf.m_130277_();
            Ingredient input = Ingredient.m_43940_(buf);
            Ingredient tool = Ingredient.m_43940_(buf);
            NonNullList<ItemStack> results = NonNullList.m_122779_();
            for (int n = buf.m_130242_(); n > 0; n--) results.add(buf.m_130267_());
            return new CuttingBoardRecipe(id, group, input, tool, results);
        }

        @Override public void m_6178_(FriendlyByteBuf buf, CuttingBoardRecipe recipe) {
            buf.m_130070_(recipe.m_6076_);
            recipe.input.m_43923_(buf);
            recipe.tool.m_43923_(buf);
            buf.m_130130_(recipe.results.size());
            recipe.results.forEach(buf::m_130055_);
        }
    };

    @Override public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(input);
        return list;
    }

    @Override public boolean m_5818_(Container container, Level level) { return input.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return m_8043_(access).m_41777_(); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return results.isEmpty() ? ItemStack.f_41583_ : results.get(0); }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
