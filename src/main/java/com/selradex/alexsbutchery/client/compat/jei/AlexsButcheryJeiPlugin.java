package com.selradex.alexsbutchery.client.compat.jei;

import com.selradex.alexsbutchery.AlexsButchery;
import com.selradex.alexsbutchery.compat.CompatView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/** Hides from JEI the items the received compat view hides. */
@JeiPlugin
public class AlexsButcheryJeiPlugin implements IModPlugin {
    @Nullable private static IJeiRuntime runtime;
    /** The items this plugin has taken out of JEI, so each is given back exactly once. */
    private static final Set<ResourceLocation> HIDDEN = new LinkedHashSet<>();

    @Override
    public ResourceLocation getPluginUid() {
        return AlexsButchery.id("jei");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
        // A new runtime lists every item again.
        HIDDEN.clear();
        refresh();
    }

    /** Without a runtime there is nothing to refresh; the next runtime reads the view itself. */
    public static void refresh() {
        if (runtime == null) return;
        CompatView view = CompatView.received();
        Set<ResourceLocation> wanted = view == null ? Set.of() : view.hiddenItems();
        List<ItemStack> shown = stacks(HIDDEN, wanted);
        List<ItemStack> hidden = stacks(wanted, HIDDEN);
        IIngredientManager ingredients = runtime.getIngredientManager();
        if (!shown.isEmpty()) ingredients.addIngredientsAtRuntime(VanillaTypes.ITEM_STACK, shown);
        if (!hidden.isEmpty()) ingredients.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, hidden);
        HIDDEN.clear();
        HIDDEN.addAll(wanted);
    }

    /** Stacks of the items in {@code ids} and not in {@code except}; unknown ids are skipped. */
    private static List<ItemStack> stacks(Set<ResourceLocation> ids, Set<ResourceLocation> except) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ResourceLocation id : ids) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item);
            if (!except.contains(id) && !stack.m_41619_()) stacks.add(stack);
        }
        return stacks;
    }
}
