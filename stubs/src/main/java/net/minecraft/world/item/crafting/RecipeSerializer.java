// Stand-in for Minecraft: reads a recipe from JSON and writes its network form.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> f_44076_ = m_44098_("crafting_shaped", new ShapedRecipe.Serializer());
    SimpleCookingSerializer f_44091_ = m_44098_("smelting", new SimpleCookingSerializer(RecipeType.f_44108_, 200));
    SimpleCookingSerializer f_44093_ = m_44098_("smoking", new SimpleCookingSerializer(RecipeType.f_44110_, 100));
    SimpleCookingSerializer f_44094_ = m_44098_("campfire_cooking", new SimpleCookingSerializer(RecipeType.f_44111_, 100));

    T m_6729_(ResourceLocation id, JsonObject json);

    /** The host's client shares the server's recipes, so only the shaped serializer, for RugRecipe's, reads this form. */
    default T m_8005_(ResourceLocation id, FriendlyByteBuf buf) { throw new UnsupportedOperationException(); }

    void m_6178_(FriendlyByteBuf buf, T recipe);

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S m_44098_(String id, S serializer) {
        return Registry.m_122965_(BuiltInRegistries.f_256769_, new ResourceLocation(id), serializer);
    }
}
