/*
 * Registers the rug recipe serializer under the alexsbutchery namespace.
 */
package com.selradex.alexsbutchery.registry;

import com.selradex.alexsbutchery.recipe.RugRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Recipe serializer registrations. */
public final class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "alexsbutchery");

    /**
     * RugRecipe reports this serializer as its own, so rug recipe data is read back through
     * RugRecipe.Serializer.
     */
    public static final RegistryObject<RugRecipe.Serializer> RUG =
            SERIALIZERS.register("rug", RugRecipe.Serializer::new);

    private ModRecipeSerializers() {}
}
