// Stand-in for Minecraft: where an item is shown.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

public enum ItemDisplayContext {
    NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND,
    HEAD, GUI, GROUND, FIXED;

    // Contexts added by mods; the stand-in has none.
    public boolean isModded() { return false; }

    // The vanilla context a modded one falls back to.
    @Nullable
    public ItemDisplayContext fallback() { return null; }
}
