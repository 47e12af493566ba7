// Stand-in for Minecraft: rebuilds every registered creative tab when the display parameters change.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;

import org.jetbrains.annotations.Nullable;

public class CreativeModeTabs {
    // The parameters the tabs were last built with; null forces a rebuild.
    @Nullable
    private static CreativeModeTab.ItemDisplayParameters f_268496_;

    // True when the tabs were rebuilt.
    public static boolean tryRebuildTabContents(boolean hasPermissions) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(hasPermissions);
        if (Objects.equals(f_268496_, parameters)) return false;
        f_268496_ = parameters;
        for (CreativeModeTab tab : BuiltInRegistries.f_279662_) tab.m_269498_(parameters);
        return true;
    }
}
