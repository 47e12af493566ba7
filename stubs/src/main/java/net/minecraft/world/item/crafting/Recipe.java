// Stand-in for Minecraft: a recipe over a container.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);

    /**
     * Minecraft declares this abstract; the default here only copies the result.
     */
    default ItemStack m_5874_(C container, RegistryAccess access) { return m_8043_(access).m_41777_(); }

    ItemStack m_8043_(RegistryAccess access);

    NonNullList<Ingredient> m_7527_();

    ResourceLocation m_6423_();

    default String m_6076_() { return ""; }

    RecipeSerializer<?> m_7707_();

    RecipeType<?> m_6671_();
}
