// Stand-in for Minecraft: the recipe book category of a crafting recipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.util.GsonHelper;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    /** The category named by the "category" field; a missing or unknown name gives MISC. */
    static CraftingBookCategory read(JsonObject json) {
        String name = GsonHelper.m_13851_(json, "category", "");
        for (CraftingBookCategory value : values()) {
            if (value.name().equalsIgnoreCase(name)) return value;
        }
        return MISC;
    }
}
