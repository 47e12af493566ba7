/*
 * Checks that the JEI plugin keeps the runtime's item list in step with the compat view. The
 * runtime is handed to the plugin before any view exists. A view that hides raw bear meat then
 * leaves only cooked bear meat listed. Logging the host out brings raw bear meat back.
 */
package com.selradex.alexsbutchery.client.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.client.compat.ClientCompat;
import com.selradex.alexsbutchery.compat.CompatView;

import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** JEI lists what the compat view from the server leaves visible. */
class AlexsButcheryJeiPluginTest {
    @Test
    void refreshHidesTheViewsHiddenItemsAndShowsThemAgainOnceNoLongerHidden() {
        Main host = Main.start("--mods", "jei");
        JeiRuntime runtime = new JeiRuntime(List.of(stack("raw_bear_meat"), stack("cooked_bear_meat")));
        new AlexsButcheryJeiPlugin().onRuntimeAvailable(runtime);

        // Only raw bear meat is in the hidden set. The map and list arguments are empty, so
        // nothing else in the view acts on the two listed items.
        CompatView view = CompatView.create(Map.of(), Set.of(AlexsButchery.id("raw_bear_meat")), List.of());
        // The view is stored before the client handler sees it, in the same order the refresh path
        // is driven.
        CompatView.setReceived(view);
        ClientCompat.onReceived(view);
        assertEquals(List.of("cooked_bear_meat"), shown(runtime));
        // Logging out drops the view, and with it everything it hid.
        host.run("logout");
        // The item that is shown again comes after the one that stayed, so the list no longer has
        // the runtime's starting order of raw, then cooked.
        assertEquals(List.of("cooked_bear_meat", "raw_bear_meat"), shown(runtime));
    }

    /**
     * Builds a stack from what the registry returns for the mod's id of the given name.
     */
    private static ItemStack stack(String item) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(AlexsButchery.id(item)));
    }

    /**
     * Reads the runtime's current item-stack ingredients in their listed order, as the strings the
     * assertions compare.
     */
    private static List<String> shown(JeiRuntime runtime) {
        return runtime.getAllIngredients(VanillaTypes.ITEM_STACK).stream()
                .map(stack -> BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_()).toList();
    }
}
