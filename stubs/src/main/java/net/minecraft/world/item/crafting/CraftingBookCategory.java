// Stand-in for Minecraft: the recipe book category of a crafting recipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.util.GsonHelper;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    /** The enum constant named by the "category" field; a missing or unknown name gives the fallback. */
    static <E extends Enum<E>> E read(JsonObject json, E[] values, E fallback) {
        String name = GsonHelper.m_13851_(json, "category", "");
        for (E value : values) {
            if (value.name().equalsIgnoreCase(name)) return value;
        }
        return fallback;
    }
}
