// Stand-in for Minecraft: the shaped crafting recipe: a pattern of keyed ingredients, matched at any offset and mirrored.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    final String group;
    final CraftingBookCategory category;
    final int width;
    final int height;
    final NonNullList<Ingredient> recipeItems;
    final ItemStack result;
    final boolean showNotification;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> recipeItems, ItemStack result, boolean showNotification) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return recipeItems; }
    public boolean m_271738_() { return showNotification; }
    public int m_44220_() { return width; }
    public int m_44221_() { return height; }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++) {
            for (int y = 0; y <= grid.m_39346_() - height; y++) {
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
            }
        }
        return false;
    }

    /** The pattern placed at (x0, y0) matches every slot; slots outside it must be empty. */
    private boolean matches(CraftingContainer grid, int x0, int y0, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int i = x - x0;
                int j = y - y0;
                Ingredient ingredient = i < 0 || j < 0 || i >= width || j >= height ? Ingredient.f_43901_
                        : recipeItems.get((mirrored ? width - i - 1 : i) + j * width);
                if (!ingredient.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    /** {"item", "count"} */
    public static ItemStack m_151274_(JsonObject json) {
        // Minecraft rejects a result naming air, and vanilla also rejects a count below 1; this
        // stub checks neither.
        return new ItemStack(GsonHelper.m_13909_(json, "item"), GsonHelper.m_13824_(json, "count", 1));
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // Minecraft trims blank outer rows and columns from the pattern and rejects an empty
            // pattern, a pattern larger than the grid limit, rows of unequal width, key symbols
            // that are a space or not one character, and keys the pattern never uses; this stub
            // does none of these.
            Map<String, JsonElement> keys = GsonHelper.m_13930_(json, "key").asMap();
            JsonArray rows = GsonHelper.m_13933_(json, "pattern");
            int w = rows.get(0).getAsString().length();
            NonNullList<Ingredient> items = NonNullList.m_122780_(w * rows.size(), Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) {
                String symbol = rows.get(i / w).getAsString().substring(i % w, i % w + 1);
                if (!symbol.equals(" ") && !keys.containsKey(symbol)) {
                    throw new JsonSyntaxException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                }
                if (!symbol.equals(" ")) items.set(i, Ingredient.m_43917_(keys.get(symbol)));
            }
            return new ShapedRecipe(id, GsonHelper.m_13851_(json, "group", ""),
                    CraftingBookCategory.read(json), w, rows.size(), items,
                    m_151274_(GsonHelper.m_13930_(json, "result")), GsonHelper.m_13855_(json, "show_notification", true));
        }

        @Override public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int w = buf.m_130242_();
            int h = buf.m_130242_();
            String group = buf.m_130277_();
            CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
            NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) items.set(i, Ingredient.m_43940_(buf));
            return new ShapedRecipe(id, group, category, w, h, items, buf.m_130267_(), buf.readBoolean());
        }

        @Override public void m_6178_(FriendlyByteBuf buf, ShapedRecipe recipe) {
            buf.m_130130_(recipe.width);
            buf.m_130130_(recipe.height);
            buf.m_130070_(recipe.group);
            buf.m_130068_(recipe.category);
            for (Ingredient ingredient : recipe.recipeItems) ingredient.m_43923_(buf);
            buf.m_130055_(recipe.result);
            buf.writeBoolean(recipe.showNotification);
        }
    }
}
