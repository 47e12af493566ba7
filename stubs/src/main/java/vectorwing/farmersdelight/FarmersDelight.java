// Stand-in for Farmer's Delight: registers its two recipe types and serializers when the host loads it.
package vectorwing.farmersdelight;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import vectorwing.farmersdelight.common.crafting.CookingPotRecipe;
import vectorwing.farmersdelight.common.crafting.CuttingBoardRecipe;

public final class FarmersDelight {
    public static void register() {
        Registry.m_122965_(BuiltInRegistries.f_256990_, new ResourceLocation("farmersdelight:cutting"), CuttingBoardRecipe.TYPE);
        Registry.m_122965_(BuiltInRegistries.f_256769_, new ResourceLocation("farmersdelight:cutting"), CuttingBoardRecipe.SERIALIZER);
        Registry.m_122965_(BuiltInRegistries.f_256990_, new ResourceLocation("farmersdelight:cooking"), CookingPotRecipe.TYPE);
        Registry.m_122965_(BuiltInRegistries.f_256769_, new ResourceLocation("farmersdelight:cooking"), CookingPotRecipe.SERIALIZER);
    }

    private FarmersDelight() {}
}
