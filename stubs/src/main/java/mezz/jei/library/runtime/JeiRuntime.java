// Stand-in for JEI: the runtime the host starts, keeping the list of item stacks JEI shows.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.world.item.ItemStack;

/**
 * JEI's own runtime hands out a separate ingredient manager, while this one returns itself from
 * getIngredientManager.
 */
public class JeiRuntime implements IJeiRuntime, IIngredientManager {
    private final List<ItemStack> shown;

    public JeiRuntime(Collection<ItemStack> ingredients) { shown = new ArrayList<>(ingredients); }

    @Override
    public IIngredientManager getIngredientManager() { return this; }

    @Override
    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> type) {
        // Only item stacks are listed, added or removed here; any other type gives an empty list
        // and its changes are ignored, unlike JEI, which keeps every registered type.
        return type == VanillaTypes.ITEM_STACK ? List.copyOf((List<V>) shown) : List.of();
    }

    /** A stack already shown is not shown twice. */
    @Override
    public <V> void addIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
        for (V v : type == VanillaTypes.ITEM_STACK ? ingredients : List.<V>of()) {
            if (shown.stream().noneMatch(s -> same(s, (ItemStack) v))) shown.add((ItemStack) v);
        }
    }

    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
        for (V v : type == VanillaTypes.ITEM_STACK ? ingredients : List.<V>of()) {
            shown.removeIf(s -> same(s, (ItemStack) v));
        }
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }
}
