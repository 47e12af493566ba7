// Stand-in for Minecraft: reads a recipe from JSON and writes and reads its network form.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> f_44076_ = m_44098_("crafting_shaped", new ShapedRecipe.Serializer());
    SimpleCookingSerializer<SmeltingRecipe> f_44091_ = m_44098_("smelting", new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
    SimpleCookingSerializer<SmokingRecipe> f_44093_ = m_44098_("smoking", new SimpleCookingSerializer<>(SmokingRecipe::new, 100));
    SimpleCookingSerializer<CampfireCookingRecipe> f_44094_ = m_44098_("campfire_cooking", new SimpleCookingSerializer<>(CampfireCookingRecipe::new, 100));

    T m_6729_(ResourceLocation id, JsonObject json);

    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S m_44098_(String id, S serializer) {
        return Registry.m_122965_(BuiltInRegistries.f_256769_, new ResourceLocation(id), serializer);
    }
}
