// Stand-in for Minecraft: a crafting grid the host fills directly (no menu behind it).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Setting a slot here notifies no menu, unlike the game's crafting grid, which calls its menu's
 * slotsChanged on every change.
 */
public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;

    public TransientCraftingContainer(int width, int height) {
        super(filled(width * height));
        this.width = width;
        this.height = height;
    }

    private static ItemStack[] filled(int n) {
        ItemStack[] items = new ItemStack[n];
        java.util.Arrays.fill(items, ItemStack.f_41583_);
        return items;
    }

    @Override
    public int m_39347_() { return width; }

    @Override
    public int m_39346_() { return height; }
}
