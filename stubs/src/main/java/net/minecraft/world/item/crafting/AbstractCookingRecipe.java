// Stand-in for Minecraft: a one-input cooking recipe (smelting, smoking, campfire); its serializer names its type.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * With no m_6076_ override, the group is always the empty string from Recipe's default;
 * Minecraft's cooking recipes return the group named in their JSON.
 */
public class AbstractCookingRecipe implements Recipe<Container> {
    private final SimpleCookingSerializer serializer;
    private final ResourceLocation id;
    final Ingredient ingredient;
    final ItemStack result;
    final float experience;
    final int cookingTime;

    AbstractCookingRecipe(SimpleCookingSerializer serializer, ResourceLocation id, Ingredient ingredient, ItemStack result,
                          float experience, int cookingTime) {
        this.serializer = serializer;
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(ingredient);
        return list;
    }

    @Override public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return serializer; }
    @Override public RecipeType<?> m_6671_() { return serializer.type; }
    public float m_43750_() { return experience; }
}
