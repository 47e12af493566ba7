/*
 * Crafts rugs as an ordinary shaped recipe, then lets a head in the grid pass its look to the
 * result through TrophyData.fromHead. The serializer reads and writes through the vanilla shaped
 * serializer and only wraps what it reads, so rug recipes share that JSON and network format.
 */
package com.selradex.alexsbutchery.recipe;

import com.google.gson.JsonObject;
import com.selradex.alexsbutchery.item.TrophyData;
import com.selradex.alexsbutchery.registry.ModItems;
import com.selradex.alexsbutchery.registry.ModRecipeSerializers;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/** A shaped rug recipe that carries a head ingredient's appearance onto its result. */
public class RugRecipe extends ShapedRecipe {

    /**
     * Rebuilds a shaped recipe from every part of base, so matching and the plain result are those
     * of the wrapped recipe.
     */
    public RugRecipe(final ShapedRecipe base) {
        super(base.m_6423_(), base.m_6076_(), base.m_245232_(),
                base.m_44220_(), base.m_44221_(), base.m_7527_(),
                base.m_8043_(RegistryAccess.f_243945_), base.m_271738_());
    }

    @Override
    public ItemStack m_5874_(final CraftingContainer inv, final RegistryAccess access) {
        final ItemStack out = super.m_5874_(inv, access);
        // Stops at the first HEAD ingredient in slot order, so with two heads only the first
        // counts; fromHead still returns out unchanged unless that head's definition matches the
        // rug's and it carries MobData, and a grid with no head gives the plain result.
        for (int i = 0; i < inv.m_6643_(); i++) {
            final ItemStack ingredient = inv.m_8020_(i);
            final ModItems.Owner owner = ModItems.owner(ingredient.m_41720_());
            if (owner != null && owner.kind() == ModItems.Kind.HEAD) {
                return TrophyData.fromHead(out, ingredient, ModItems.Kind.RUG);
            }
        }
        return out;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.RUG.get();
    }

    public static final class Serializer implements RecipeSerializer<RugRecipe> {
        @Override
        public RugRecipe m_6729_(final ResourceLocation id, final JsonObject json) {
            // Parsing goes through the vanilla shaped serializer and the result is then wrapped.
            return new RugRecipe(RecipeSerializer.f_44076_.m_6729_(id, json));
        }

        @Override
        public RugRecipe m_8005_(final ResourceLocation id, final FriendlyByteBuf buf) {
            return new RugRecipe(RecipeSerializer.f_44076_.m_8005_(id, buf));
        }

        @Override
        public void m_6178_(final FriendlyByteBuf buf, final RugRecipe recipe) {
            // Writes the plain shaped form, which the read above parses back before wrapping.
            RecipeSerializer.f_44076_.m_6178_(buf, recipe);
        }
    }
}
